/*
 * Shows the user's agents balance fetched through DealershipPresenter and places a
 * DealershipFragment in the ll_user_wallet container each time a result comes back. Two buttons
 * open ShiftToActivity with the cached agents value: withdraw passes type 3 and bo=true, duiyou
 * passes type 2. A MoneyEvent refetches the user info, which refreshes the label and the fragment.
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
import com.melvirio.guxiangshangcheng.presenter.DealershipPresenter;
import com.melvirio.guxiangshangcheng.ui.third.fragment.DealershipFragment;
import com.melvirio.guxiangshangcheng.view.DealershipView;
import com.squareup.otto.Subscribe;

public class DealershipActivity extends BaseActivity<DealershipPresenter> implements DealershipView,View.OnClickListener {

	private TextView tv_user_balance;
	UserInfo bean;
	DealershipFragment fragment;
	private LinearLayout ll_dealership_withdraw,ll_dealership_duiyou;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("共建值").create();
	}
	
	@Override
	public void initContent(Bundle bundle) {
		setContent(R.layout.activity_dealership);
	}
	
	@Override
	public DealershipPresenter initPresenter() {
		return new DealershipPresenter();
	}
	
	@Override
	public void onAttachView() {
		super.onAttachView();
		mPresenter.onAttach(this);
	}
	
	@Override
	public void initView() {
		super.initView();
		
		this.tv_user_balance = findViewById(R.id.tv_user_balance);
		this.ll_dealership_withdraw = findViewById(R.id.ll_dealership_withdraw);
		this.ll_dealership_duiyou = findViewById(R.id.ll_dealership_duiyou);
		this.ll_dealership_withdraw.setOnClickListener(this);
		this.ll_dealership_duiyou.setOnClickListener(this);
	}

	@Override
	public void initData() {
		mPresenter.getUserInfo();
	}
	
	@Override
	public void setUserInfo(UserInfo bean) {
		// A null result keeps the old bean and label, but the fragment below is still replaced.
		if (bean != null) {
			this.bean = bean;
			tv_user_balance.setText(bean.agents);
		}
		
		// Runs on every callback, including each MoneyEvent refresh, so a fresh DealershipFragment
		// instance replaces the one already in ll_user_wallet.
		fragment = new DealershipFragment();
		mFragmentManager.beginTransaction().replace(R.id.ll_user_wallet, fragment).commit();
	}
	
	@Override
	public void onClick(View v) {
		// Both buttons do nothing until user info has arrived, because every Intent carries
		// bean.agents.
		if (this.bean != null) {
			switch (v.getId()) {
			case R.id.ll_dealership_withdraw:
				// Same type 3 as the balance transfer in AdvanceAvtivity, but with the extra "bo"
				// flag set to true.
				startActivity(new Intent(mActivity, ShiftToActivity.class)
						.putExtra("price", bean.agents)
						.putExtra("type", 3)
						.putExtra("bo", true));
				break;
			case R.id.ll_dealership_duiyou:
				// Uses type 2 with no "bo" extra.
				startActivity(new Intent(mActivity, ShiftToActivity.class)
						.putExtra("price", bean.agents)
						.putExtra("type", 2));
				break;

			default:
				break;
			}
		}
	}
	
	@Subscribe
	public void setMoneyEvent(MoneyEvent info) {
		mPresenter.getUserInfo();
	}

}
