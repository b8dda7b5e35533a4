/*
 * Shows the user's wallet balance and opens the transfer-in and withdrawal screens. initData asks
 * the presenter for the user info and puts UserWalletListFragment into ll_user_wallet. The result
 * arrives in setUserInfo, which stores bean and shows wallet. Both buttons act only once bean is
 * loaded, and a MoneyEvent reloads the info.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.UserInfo;
import com.melvirio.guxiangshangcheng.event.MoneyEvent;
import com.melvirio.guxiangshangcheng.presenter.UserWalletPresenter;
import com.melvirio.guxiangshangcheng.ui.third.fragment.UserWalletListFragment;
import com.melvirio.guxiangshangcheng.view.UserWalletView;
import com.squareup.otto.Subscribe;

public class UserWalletActivity extends BaseActivity<UserWalletPresenter> implements View.OnClickListener, UserWalletView {

	private TextView tv_user_balance;
	private LinearLayout ll_user_advance, ll_user_withdraw;

	/**
	 * Set only by setUserInfo when it receives non-null info; while it is null, both buttons do
	 * nothing.
	 */
	UserInfo bean;
	UserWalletListFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("我的钱包").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_user_wallet);
	}

	@Override
	public UserWalletPresenter initPresenter() {
		return new UserWalletPresenter();
	}

	@Override
	public void onAttachView() {
		super.onAttachView();
		mPresenter.onAttach(this);
	}

	@Override
	public void initView() {
		super.initView();
		tv_user_balance = findViewById(R.id.tv_user_balance);
		ll_user_advance = findViewById(R.id.ll_user_advance);
		ll_user_withdraw = findViewById(R.id.ll_user_withdraw);

		ll_user_advance.setOnClickListener(this);
		ll_user_withdraw.setOnClickListener(this);
	}

	@Override
	public void initData() {
		mPresenter.getUserInfo();
		fragment = new UserWalletListFragment();
		// replace swaps out any fragment already in ll_user_wallet rather than stacking a second
		// one.
		mFragmentManager.beginTransaction().replace(R.id.ll_user_wallet, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_user_advance:// 转入
			if (bean != null) {
				// The balance text goes out as "price" with type 1; the withdrawal screen gets the
				// same value as "money".
				startActivity(new Intent(mActivity, ShiftToActivity.class).putExtra("price", bean.wallet).putExtra("type", 1));
			}
			break;

		case R.id.ll_user_withdraw:// 提现
			if (bean != null) {
				startActivity(new Intent(mActivity, WithdrawDepositActivity.class).putExtra("money", bean.wallet));
			}
			break;
		}
	}

	@Override
	public void setUserInfo(UserInfo bean) {
		if (bean != null) {
			this.bean = bean;
			tv_user_balance.setText(this.bean.wallet);
		}
	}
	
	/**
	 * Any MoneyEvent refetches the user info, so the balance and the amounts passed by the buttons
	 * update through setUserInfo.
	 */
	@Subscribe
	public void setMoneyEvent(MoneyEvent event) {
		mPresenter.getUserInfo();
	}
}
