/*
 * Shows an empty screen titled as a newcomer guide, with only a back-arrow title bar.
 */
package com.melvirio.guxiangshangcheng.ui;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;

/**
 * Uses the raw BaseActivity with no presenter type; initContent sets no layout, so only the title
 * bar appears.
 */
public class NewNavigationActivity extends BaseActivity {
    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("新手导航")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }
}
