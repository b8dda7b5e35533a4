/*
 * Lists invited friends, one item_myinvite_list row each, showing the friend's avatar (loaded
 * through the framework's shared image loader), nickname, login phone and money amount.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.aframework.app.AfApplication;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.MyInviteBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyInviteAdapter extends BaseQuickAdapter<MyInviteBean, BaseViewHolder> {


    public MyInviteAdapter(int layoutResId, @Nullable List<MyInviteBean> data) {
        super(R.layout.item_myinvite_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyInviteBean item) {
        AfApplication.imageLoader.loadImage(item.friendHeadImg, helper.getView(R.id.iv_myinvite_hade));
        helper.setText(R.id.tv_myinvite_name, item.friendNickName);
        helper.setText(R.id.tv_myinvite_phone, item.friendLoginPhone);
        // The amount is shown as it is, with 元 appended, so 5.5 reads "5.5元"; no rounding or
        // formatting is applied.
        helper.setText(R.id.tv_myinvite_price, item.money + "元");
    }
}
