/*
 * Shows the recommended-goods screen. initIntent reads the optional "id" extra, then initData puts
 * a RecommendFragment built with that id into ll_fragment. FirstFragment opens this screen with no
 * extra from its header label, and with bannerTo from type 2 banners.
 */
package com.melvirio.guxiangshangcheng.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.ui.first.fragment.RecommendFragment;

public class RecommendActivity extends BaseActivity implements View.OnClickListener {

    public boolean quantity = false;
    public boolean price = false;

    private String id;
    RecommendFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("推荐商品")
                .create();


    }


    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_recommend);
    }


    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);

        // id stays null when the caller passes no "id" extra, as FirstFragment's header label
        // does.
        id = intent.getStringExtra("id");

    }


    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {

        // Uses the id read in initIntent; if that hook has not run yet, the fragment gets null.
        fragment = new RecommendFragment(id);
        mFragmentManager.beginTransaction()
                .replace(R.id.ll_fragment,fragment)
                .commit();

    }


    @Override
    public void onClick(View v) {

        v.getId();
    }


}
