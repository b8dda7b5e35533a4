/*
 * Shows a titled screen whose only content is a DrumbeatFragment placed in the fl_fragment
 * container; it has no presenter and binds no views of its own.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.ui.third.fragment.DrumbeatFragment;

public class DrumbeatActivity extends BaseActivity {

	private LinearLayout ll_merchants_sosuo;
	DrumbeatFragment fragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("福气值账户").create();
	}
	
	@Override
	public void initContent(Bundle bundle) {
	}
	
	@Override
	public void initView() {
		super.initView();
	}

	@Override
	public void initData() {
		// Each call creates a new fragment, and replace() swaps out any fragment already in
		// fl_fragment rather than stacking a second one.
		fragment = new DrumbeatFragment();
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}
	
}
