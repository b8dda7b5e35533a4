/*
 * Binds wallet entries into rows of item_wallet_detail, showing the title, creation date and
 * amount.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.UserWalletListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserWalletListAdapter extends BaseQuickAdapter<UserWalletListBean, BaseViewHolder> {

    public UserWalletListAdapter(@LayoutRes int layoutResId, @Nullable List<UserWalletListBean> data) {
        super(R.layout.item_wallet_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserWalletListBean item) {
        helper.setText(R.id.tv_wallet_title,item.title);
        helper.setText(R.id.tv_wallet_time,item.createDate);
        // money is shown as the bean holds it, with no currency sign or formatting added here,
        // unlike the withdrawal list, which passes its amount through AtyUtils.get2Point.
        helper.setText(R.id.tv_wallet_price,item.money);
    }
}
