/*
 * Collects five text fields for an entry application, checks that each one is filled in, and
 * passes them to ApplyEnterPresenter. When the presenter reports success through
 * setApplyEnterMessage, the screen posts ApplyEnterEvent(1) on the shared bus so other screens can
 * react, shows a confirmation toast and closes.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.event.ApplyEnterEvent;
import com.melvirio.guxiangshangcheng.presenter.ApplyEnterPresenter;
import com.melvirio.guxiangshangcheng.view.ApplyEnterView;

import zm.bus.event.BusProvider;

public class ApplyEnterActivity extends BaseActivity<ApplyEnterPresenter> implements View.OnClickListener,ApplyEnterView {

	private EditText et_enter_shopname,et_enter_name,et_enter_addres;
	/**
	 * Declared as an EditText even though it is named tv and also gets a click listener; its text
	 * is read like the other inputs.
	 */
	private EditText tv_enter_industry;
	/**
	 * The phone value is read from a TextView, so it counts as filled only if its text is set.
	 */
	private TextView tv_enter_phone,tv_enter_submit;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("申请入驻").create();
	}
	
	@Override
	public void initContent(Bundle bundle) {
		setContent(R.layout.activity_apply_enter);
	}
	
	@Override
	public ApplyEnterPresenter initPresenter() {
		return new ApplyEnterPresenter();
	}
	
	@Override
	public void onAttachView() {
		super.onAttachView();
		mPresenter.onAttach(this);
	}
	
	@Override
	public void initView() {
		super.initView();
		
		this.et_enter_shopname = findViewById(R.id.et_enter_shopname);
		this.tv_enter_industry = findViewById(R.id.tv_enter_industry);
		this.et_enter_name = findViewById(R.id.et_enter_name);
		this.tv_enter_phone = findViewById(R.id.tv_enter_phone);
		this.et_enter_addres = findViewById(R.id.et_enter_addres);
		this.tv_enter_submit = findViewById(R.id.tv_enter_submit);
		
		this.tv_enter_submit.setOnClickListener(this);
		this.tv_enter_industry.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_enter_industry:
			
			break;
		// Checks run in a fixed order and stop at the first empty field, so only one prompt shows
		// per tap. For example, if the shop name and the phone are both empty, only the shop-name
		// prompt appears. Only emptiness is tested: TextUtils.isEmpty is false for "  ", so a
		// field holding only spaces passes.
		case R.id.tv_enter_submit:
			String enter_shopname = et_enter_shopname.getText().toString();
			String enter_industry = tv_enter_industry.getText().toString();
			String enter_name = et_enter_name.getText().toString();
			String enter_phone = tv_enter_phone.getText().toString();
			String enter_addres = et_enter_addres.getText().toString();
			
			if (TextUtils.isEmpty(enter_shopname)) {
				AtyUtils.showShort(mActivity, "请输入公司名称", false);
				return;
			}
			if (TextUtils.isEmpty(enter_industry)) {
				AtyUtils.showShort(mActivity, "请选择所属行业", false);
				return;
			}
			if (TextUtils.isEmpty(enter_name)) {
				AtyUtils.showShort(mActivity, "请输入法人姓名", false);
				return;
			}
			if (TextUtils.isEmpty(enter_phone)) {
				AtyUtils.showShort(mActivity, "请输入法人手机号", false);
				return;
			}
			if (TextUtils.isEmpty(enter_addres)) {
				AtyUtils.showShort(mActivity, "请输经营范围的详细地址", false);
				return;
			}
			// Argument order is shop name, industry, legal-person name, phone, address, and it
			// must match the presenter's parameter order.
			mPresenter.getApplyEnterMessage(enter_shopname, enter_industry, enter_name, enter_phone, enter_addres);
			break;

		default:
			break;
		}
	}

	@Override
	public void setApplyEnterMessage() {
		BusProvider.getInstance().post(new ApplyEnterEvent(1));
		AtyUtils.showShort(mActivity, "已经提交待审核", false);
		finish();
	}
	
}
