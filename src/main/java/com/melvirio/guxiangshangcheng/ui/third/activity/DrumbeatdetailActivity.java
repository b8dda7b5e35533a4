/*
 * Shows the 福气值 detail records for an account in a DrumbeatdetailFragment, with a date-range
 * filter on top. The start and end fields open a DatePickerDialog tagged 1 or 2. Each dialog
 * reports back through onCallback with that tag, which decides which text view gets the chosen
 * date. The query button posts both date strings as a DrumbeatdetailEvent on the bus for any
 * subscriber.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.dialog.DatePickerDialog;
import com.melvirio.guxiangshangcheng.event.DrumbeatdetailEvent;
import com.melvirio.guxiangshangcheng.ui.third.fragment.DrumbeatdetailFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import zm.bus.event.BusProvider;

/**
 * 福气值 明细
 */
public class DrumbeatdetailActivity extends BaseActivity implements View.OnClickListener, OnCallbackListener {
	/**
	 * Taken from the "id" extra and handed to the fragment's constructor.
	 */
	private String id;
	private TextView tv_drumbwat_starttime;
	private TextView tv_drumbwat_endtime;
	private TextView tv_drumbwat_begin;
	private DatePickerDialog startDialog, endDialog;
	int type;
	DrumbeatdetailFragment fragment;
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle("福气值明细")
				.create();
	}


	@Override
	public void initIntent(Intent intent) {
		super.initIntent(intent);
		id = intent.getStringExtra("id");
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_drumbeat_detail);
	}

	@Override
	public void initView() {
		super.initView();
		tv_drumbwat_starttime = findViewById(R.id.tv_drumbwat_starttime);
		tv_drumbwat_endtime = findViewById(R.id.tv_drumbwat_endtime);
		tv_drumbwat_begin = findViewById(R.id.tv_drumbwat_begin);
		tv_drumbwat_starttime.setOnClickListener(this);
		tv_drumbwat_endtime.setOnClickListener(this);
		tv_drumbwat_begin.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// replace leaves a single detail fragment in ll_droumbeat_detail, holding the id read in
		// initIntent.
		fragment = new DrumbeatdetailFragment(id);
		mFragmentManager.beginTransaction().replace(R.id.ll_droumbeat_detail,fragment).commit();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_drumbwat_starttime://开始时间
				// The third argument is the tag that comes back as position in onCallback; 1
				// routes the date to the start field.
				startDialog = new DatePickerDialog(mActivity, this, 1);
				SimpleDateFormat printFormat = new SimpleDateFormat("yyyy-MM-dd");
				String end = printFormat.format(new Date());
				// The range runs from the fixed lower bound "1937-10-30" to today, formatted
				// yyyy-MM-dd. Today is also passed to showDatePickerDialog.
				startDialog.initData("1937-10-30",end);
				startDialog.showDatePickerDialog("开始时间",end);
				break;
			case R.id.tv_drumbwat_endtime://结束时间
				// Tag 2 routes the picked date to the end field. A new dialog is built on every
				// tap.
				endDialog = new DatePickerDialog(mActivity, this, 2);
				SimpleDateFormat printFormat1 = new SimpleDateFormat("yyyy-MM-dd");
				String end1 = printFormat1.format(new Date());
				endDialog.initData("1937-10-30",end1);
				endDialog.showDatePickerDialog("结束时间",end1);
				break;
			case R.id.tv_drumbwat_begin://开始查询
				String starttime = tv_drumbwat_starttime.getText().toString();
				String endtime = tv_drumbwat_endtime.getText().toString();
				// Only emptiness is checked here; the two strings are posted exactly as the text
				// views show them.
				if (TextUtils.isEmpty(starttime)){
					AtyUtils.showShort(mActivity,"选择开始时间",false);
					return;
				}
				if (TextUtils.isEmpty(endtime)){
					AtyUtils.showShort(mActivity,"选择截止时间",false);
					return;
				}
				BusProvider.getInstance().post(new DrumbeatdetailEvent(starttime,endtime));
				break;
		}
	}

	@Override
	public void onCallback(int position, Object... values) {
		// position is the tag given to the DatePickerDialog that fired. values[0] is cast to
		// String, and any other tag is ignored.
		switch (position) {
			case 1:
				String date = (String) values[0];
				tv_drumbwat_starttime.setText(date);
				break;
			case 2:
				String date2 = (String) values[0];
				tv_drumbwat_endtime.setText(date2);
				break;
		}
	}
}
