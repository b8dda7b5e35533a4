/*
 * Binds withdrawal records into rows of item_withdraw_list, showing the destination bank, amount,
 * status label and creation date.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.melvirio.aframework.utils.AtyUtils;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.WithdrawListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WithdrawListAdapter extends BaseQuickAdapter<WithdrawListBean, BaseViewHolder> {

    public WithdrawListAdapter(@LayoutRes int layoutResId, @Nullable List<WithdrawListBean> data) {
        super(R.layout.item_withdraw_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawListBean item) {
        helper.setText(R.id.tv_withdraw_name, "结算到" + item.bankName);
        // The amount goes through AtyUtils.get2Point before display rather than being shown raw.
        helper.setText(R.id.tv_withdraw_price, AtyUtils.get2Point(item.money));
        // An empty or null status label sets the text to an empty string explicitly, so a recycled
        // row never keeps the previous record's status.
        if (!TextUtils.isEmpty(item.txStatusLabel)){
            helper.setText(R.id.tv_withdraw_type, item.txStatusLabel);
        } else {
            helper.setText(R.id.tv_withdraw_type, "");
        }
        helper.setText(R.id.tv_withdraw_time, item.createDate);
    }
}
