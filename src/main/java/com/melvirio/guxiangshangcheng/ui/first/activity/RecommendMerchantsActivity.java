/*
 * Shows the recommended-merchants list. initData places a new RecommendMerchantsFragment into the
 * fl_fragment container, under a titlebar with a back image and a title.
 */
package com.melvirio.guxiangshangcheng.ui.first.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.ui.first.fragment.RecommendMerchantsFragment;

/**
 * 推荐商家
 */
public class RecommendMerchantsActivity extends BaseActivity {

    RecommendMerchantsFragment fragment;
    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("推荐商家")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        fragment = new RecommendMerchantsFragment();
        // replace removes any fragment already in fl_fragment, so each initData call shows a fresh
        // instance.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment,fragment).commit();
    }
}
