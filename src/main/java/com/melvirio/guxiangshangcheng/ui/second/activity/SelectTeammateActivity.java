/*
 * Lets the user find a teammate by phone number. The screen attaches a SelectTeammatePresenter to
 * itself as its view and places a SelectTeammateFragment in ll_teammate. The submit button does
 * not query anything here: it posts a SelectTeammateEvent with the typed text on the shared bus,
 * and any subscriber such as the fragment handles the search. setTeammateBean, the presenter's
 * data callback, leaves the screen unchanged.
 */
package com.melvirio.guxiangshangcheng.ui.second.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.TeammateBean;
import com.melvirio.guxiangshangcheng.event.SelectTeammateEvent;
import com.melvirio.guxiangshangcheng.presenter.SelectTeammatePresenter;
import com.melvirio.guxiangshangcheng.ui.second.fragment.SelectTeammateFragment;
import com.melvirio.guxiangshangcheng.view.SelectTeammateView;

import java.util.List;

import zm.bus.event.BusProvider;

/**
 * 选择队友
 */
public class SelectTeammateActivity extends BaseActivity<SelectTeammatePresenter>implements SelectTeammateView{
	private EditText et_select_phone;
	private TextView tv_subime;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("选择队友").create();
	}

	@Override
	public SelectTeammatePresenter initPresenter() {
		return new SelectTeammatePresenter();
	}

	@Override
	public void onAttachView() {
		super.onAttachView();
		// Attaching this activity lets the presenter deliver results through the
		// SelectTeammateView callback below.
		mPresenter.onAttach(this);
	}
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_select_teammate);
	}

	@Override
	public void initView() {
		super.initView();
		et_select_phone = findViewById(R.id.et_select_phone);
		tv_subime = findViewById(R.id.tv_subime);
	}

	@Override
	public void initData() {
		tv_subime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is posted as typed, with no trimming or format check, so an empty field
				// posts an empty string.
				String mobile = et_select_phone.getText().toString();
				BusProvider.getInstance().post(new SelectTeammateEvent(mobile));
			}
		});
		// Uses replace instead of add, so ll_teammate holds only this fragment after each initData
		// call.
		mFragmentManager.beginTransaction().replace(R.id.ll_teammate, new SelectTeammateFragment()).commit();
	}
	
	@Override
	public void setTeammateBean(List<TeammateBean> datalist) {
		
		
	}
}
