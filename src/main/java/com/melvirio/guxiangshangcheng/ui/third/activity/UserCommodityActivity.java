/*
 * Shows the saved-goods list. It inflates activity_recommend and places a new
 * UserCommodityFragment into that layout's R.id.ll_fragment container under a title bar labelled
 * "收藏的商品". Fragment creation happens in initData, after the layout has been set in initContent.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.ui.third.fragment.UserCommodityFragment;

public class UserCommodityActivity extends BaseActivity {

    public boolean quantity = false;
    public boolean price = false;
    private TextView tv_merchants_area;
    private TextView tv_merchants_quantity;
    private TextView tv_merchants_price;
    private LinearLayout ll_merchants_sosuo;
    private EditText et_search;
    UserCommodityFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("收藏的商品")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The container id used in initData must exist in this layout, so changing the layout
        // means checking R.id.ll_fragment too.
        setContent(R.layout.activity_recommend);
    }


    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {

        fragment = new UserCommodityFragment();
        // replace swaps out any fragment already in ll_fragment, so only one list fragment is
        // attached.
        mFragmentManager.beginTransaction().replace(R.id.ll_fragment, fragment).commit();

    }

}
