/*
 * Shows each record's creation date, amount and title by reusing the wallet-detail row layout.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.support.annotation.Nullable;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.DealershipBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DealershipAdapter extends BaseQuickAdapter<DealershipBean, BaseViewHolder> {



    /**
     * layoutResId is ignored; rows always inflate item_wallet_detail.
     */
    public DealershipAdapter(int layoutResId, @Nullable List<DealershipBean> data) {
        super(R.layout.item_wallet_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DealershipBean item) {
        helper.setText(R.id.tv_wallet_time, item.createDate);
        helper.setText(R.id.tv_wallet_price, item.money);
        helper.setText(R.id.tv_wallet_title, item.title);

    }
}
