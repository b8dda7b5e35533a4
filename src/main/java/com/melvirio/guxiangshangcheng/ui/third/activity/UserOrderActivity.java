/*
 * Shows the user's orders in five tabs: all, awaiting payment, awaiting shipment, awaiting receipt
 * and awaiting review. Each tab holds a UserOrderFragment built with its tab index. The launching
 * intent's "type" extra picks the tab shown first, and initData ties the pager to the tab strip.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.ui.third.fragment.UserOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class UserOrderActivity extends BaseActivity {
	private TabLayout tabLayout;
	private ViewPager viewPager;
	/**
	 * Index of the tab to open first. It is 0, the all-orders tab, when the extra is absent.
	 */
	private int type;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
		.setBackImage(R.drawable.back_black)
		.setTitle("订单")
		.create();
	}

	@Override
	public void initIntent(Intent intent) {
		super.initIntent(intent);
		type = intent.getIntExtra("type", 0);
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_user_order);
	}

	@Override
	public void initView() {
		super.initView();
		tabLayout = findViewById(R.id.tabLayout);
		viewPager = findViewById(R.id.viewPager);
	}

	@Override
	public void initData() {
		List<Fragment> fragmentList = new ArrayList<>();
		List<String> typeList = new ArrayList<>();
		typeList.add("全部");
		typeList.add("待付款");
		typeList.add("待发货");
		typeList.add("待收货");
		typeList.add("待评价");
		// Fragment i gets index i, so the order of the labels above decides which status each
		// fragment shows.
		for (int i = 0; i < typeList.size(); i++) {
			fragmentList.add(new UserOrderFragment(i));
		}
		viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragmentList, typeList));
		// Links the tab strip and the pager, so selecting a tab or swiping a page moves the other.
		tabLayout.setupWithViewPager(viewPager);
		// For example, a type of 2 opens the awaiting-shipment tab.
		viewPager.setCurrentItem(type);
	}

}
