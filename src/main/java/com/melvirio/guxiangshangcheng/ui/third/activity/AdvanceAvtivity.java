/*
 * Shows the user's account balance and hosts an AdvanceFragment in the ll_advance_wallet
 * container. AdvancePresenter fetches the user info and hands it back through setUserInfo, which
 * caches it in bean and fills the balance label. Tapping tv_advance_qianbao opens ShiftToActivity
 * with that cached balance and type 3. A MoneyEvent delivered by Otto triggers a fresh fetch, so
 * the label follows balance changes.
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
import com.melvirio.guxiangshangcheng.presenter.AdvancePresenter;
import com.melvirio.guxiangshangcheng.ui.third.fragment.AdvanceFragment;
import com.melvirio.guxiangshangcheng.view.AdvanceView;
import com.squareup.otto.Subscribe;

public class AdvanceAvtivity extends BaseActivity<AdvancePresenter> implements View.OnClickListener,AdvanceView {

	public TextView tv_advance_balance, tv_advance_qianbao;
	public LinearLayout llUserWallet;
	AdvanceFragment fragment;
	/**
	 * Holds the last non-null UserInfo from the presenter; it stays null until the first result
	 * arrives, and onClick relies on that.
	 */
	UserInfo bean;
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("预付账户").create();
	}
	
	@Override
	public void initContent(Bundle bundle) {
		setContent(R.layout.activity_advance);
	}
	
	@Override
	public AdvancePresenter initPresenter() {
		return new AdvancePresenter();
	}
	
	@Override
	public void onAttachView() {
		super.onAttachView();
		// Links the presenter to this view so that getUserInfo results come back through
		// setUserInfo.
		mPresenter.onAttach(this);
	}
	
	@Override
	public void initView() {
		super.initView();
		this.tv_advance_balance = findViewById(R.id.tv_advance_balance);
		this.tv_advance_qianbao = findViewById(R.id.tv_advance_qianbao);
		tv_advance_qianbao.setOnClickListener(this);
	}

	@Override
	public void initData() {
		mPresenter.getUserInfo();
		fragment = new AdvanceFragment();
		mFragmentManager.beginTransaction().replace(R.id.ll_advance_wallet, fragment).commit();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_advance_qianbao:
			// Taps before any user info has arrived do nothing, because the price extra is read
			// from bean.account.
			if (bean != null) {
				startActivity(new Intent(mActivity, ShiftToActivity.class)
						.putExtra("price", bean.account)
						.putExtra("type", 3));
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void setUserInfo(UserInfo bean) {
		// A null result keeps the previous bean and leaves the displayed balance unchanged.
		if (bean != null) {
			this.bean = bean;
			this.tv_advance_balance.setText(this.bean.account);
		}
	}
	
	@Subscribe
	public void setMoneyEvent(MoneyEvent info) {
		mPresenter.getUserInfo();
	}
	
}
