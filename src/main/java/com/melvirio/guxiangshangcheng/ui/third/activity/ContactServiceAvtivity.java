/*
 * Support-request form: the typed text goes to ContactServicePresenter once it is non-empty. On
 * success the presenter calls setContactServiceMessage, which shows a confirmation toast and
 * closes the screen.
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
import com.melvirio.guxiangshangcheng.presenter.ContactServicePresenter;
import com.melvirio.guxiangshangcheng.view.ContactServiceView;

public class ContactServiceAvtivity extends BaseActivity<ContactServicePresenter> implements View.OnClickListener,ContactServiceView {

	private EditText et_contact_context;
	private TextView tv_contact_submit;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("联系客服").create();
	}
	
	@Override
	public void initContent(Bundle bundle) {
		setContent(R.layout.activity_contact_service);
	}

	@Override
	public ContactServicePresenter initPresenter() {
		return new ContactServicePresenter();
	}
	
	@Override
	public void onAttachView() {
		super.onAttachView();
		// Links the presenter to this view so that setContactServiceMessage is called back once
		// the submission succeeds.
		mPresenter.onAttach(this);
	}
	
	@Override
	public void initView() {
		super.initView();
		
		this.et_contact_context = findViewById(R.id.et_contact_context);
		this.tv_contact_submit = findViewById(R.id.tv_contact_submit);
		this.tv_contact_submit.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_contact_submit:
			String contact_context = et_contact_context.getText().toString();
			
			// An empty field shows a prompt and sends nothing. Text made only of spaces is not
			// empty for TextUtils.isEmpty and is submitted.
			if (TextUtils.isEmpty(contact_context)) {
				AtyUtils.showShort(mActivity, "请输入要提交的内容", false);
				return;
			}
			
			mPresenter.getContactServiceMessage(contact_context);
			
			break;

		default:
			break;
		}
	}

	@Override
	public void setContactServiceMessage() {
		AtyUtils.showShort(mActivity, "问题已提交请耐心等待客服的线下联系", false);
		finish();
	}
	
}
