/*
 * Binds each AdvanceBean to a wallet detail row, copying its creation date, money and title into
 * three text views.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.support.annotation.Nullable;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.AdvanceBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 垫资明细适配器
 */
public class AdvanceAdapter extends BaseQuickAdapter<AdvanceBean,BaseViewHolder> {
    public AdvanceAdapter(int layoutResId, @Nullable List<AdvanceBean> data) {
        super(R.layout.item_wallet_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdvanceBean item) {
        // The values are set as given; the date and amount are not formatted.
        helper.setText(R.id.tv_wallet_time,item.createDate);
        helper.setText(R.id.tv_wallet_price,item.money);
        helper.setText(R.id.tv_wallet_title,item.title);

    }
}
