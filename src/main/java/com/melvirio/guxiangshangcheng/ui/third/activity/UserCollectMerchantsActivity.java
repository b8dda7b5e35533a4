/*
 * Shows the saved-merchants list by placing a new UserCollectMerchantsFragment into
 * R.id.fl_fragment beneath a back-arrow title bar.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.ui.third.fragment.UserCollectMerchantsFragment;

public class UserCollectMerchantsActivity extends BaseActivity {

    UserCollectMerchantsFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("收藏的商家")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }


    @Override
    public void initData() {

        fragment = new UserCollectMerchantsFragment();
        // replace swaps out any fragment already in the container instead of stacking a second
        // one.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();

    }

}
