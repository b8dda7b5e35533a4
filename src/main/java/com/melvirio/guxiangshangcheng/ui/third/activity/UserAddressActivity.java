/*
 * Hosts a UserAddressFragment in R.id.fl_fragment and passes it the boolean "type" extra from the
 * launching intent. The same flag picks the title: "我的地址" when true, "选择地址" otherwise.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.ui.third.fragment.UserAddressFragment;

public class UserAddressActivity extends BaseActivity {

    UserAddressFragment fragment;
    private boolean type;



    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(type?"我的地址":"选择地址")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        // An absent extra yields false, which gives the select-address title and is what the
        // fragment is built with.
        type = intent.getBooleanExtra("type", false);
    }


    @Override
    public void initView() {
        super.initView();

    }

    @Override
    public void initData() {

        fragment = new UserAddressFragment(type);
        // replace removes whatever fragment the container already holds, so only one address
        // fragment is shown.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();

    }

}
