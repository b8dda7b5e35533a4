/*
 * Shows a LogisticsFragment under a "物流" title bar. initContent sets no layout, and initData puts
 * the fragment into the R.id.fl_fragment container.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.ui.third.fragment.LogisticsFragment;

public class LogisticsActivity extends BaseActivity {
	LogisticsFragment fragment;
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle("物流")
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
	}

	@Override
	public void initData() {
		fragment = new LogisticsFragment();
		// replace swaps out any fragment already in fl_fragment, so the container holds only this
		// one.
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment,fragment).commit();
	}
}
