/*
 * Shows the payment-success page with a back-arrow title bar and two actions: one opens
 * MainActivity with index 1, the other opens UserOrderActivity with type 0. Both actions finish
 * this page, so back does not return to it.
 */
package com.melvirio.guxiangshangcheng.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;

import com.melvirio.guxiangshangcheng.MainActivity;
import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.UserOrderActivity;

/**
 * 支付成功页面
 */
public class PayForSuccessActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_pay_forsuccess_home;
	private TextView tv_pay_forsuccess_drtails;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("支付成功").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_pay_forsuccess);
	}

	@Override
	public void initView() {
		super.initView();
		tv_pay_forsuccess_home = findViewById(R.id.tv_pay_forsuccess_home);
		tv_pay_forsuccess_drtails = findViewById(R.id.tv_pay_forsuccess_drtails);
		tv_pay_forsuccess_home.setOnClickListener(this);
		tv_pay_forsuccess_drtails.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pay_forsuccess_home:
			// 去首页
			startActivity(new Intent(mActivity, MainActivity.class).putExtra("index", 1));
			finish();
			break;
		case R.id.tv_pay_forsuccess_drtails:
			// 查看订单
			startActivity(new Intent(mActivity, UserOrderActivity.class).putExtra("type", 0));
			finish();
			break;
		}
	}
}
