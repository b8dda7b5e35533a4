/*
 * Shows the wallet settlement records by placing a WithdrawListFragment in the layout's container.
 * It uses the raw BaseActivity type and has no presenter or click handling of its own.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.ui.third.fragment.WithdrawListFragment;

public class WithdrawListActivity extends BaseActivity{

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("钱包结算记录").create();
	}

	WithdrawListFragment fragment;
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_withdraw_list);
	}

	@Override
	public void initData() {
		fragment = new WithdrawListFragment();
		// replace swaps out anything already in the R.id.ll_withdraw container, and commit
		// schedules the change rather than running it at once.
		mFragmentManager.beginTransaction().replace(R.id.ll_withdraw, fragment).commit();
	}
}
