/*
 * Form for creating or editing a delivery address. The mode depends on whether an address bean
 * came in the intent. In edit mode, initData pre-fills the text fields, the three area parts and
 * the default flag. An area picked in the wheel dialog replaces those parts through
 * onGetAddressArea. On submit the fields are checked in a fixed order and the presenter either
 * adds or updates the address. Both success callbacks post the same two bus events and close the
 * screen.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.UserAddressBean;
import com.melvirio.guxiangshangcheng.dialog.AreaWheelDialog3;
import com.melvirio.guxiangshangcheng.event.UpDateAddressEvent;
import com.melvirio.guxiangshangcheng.event.UserAddressEvent;
import com.melvirio.guxiangshangcheng.presenter.AddAddressPresenter;
import com.melvirio.guxiangshangcheng.view.AddAddressView;

import zm.bus.event.BusProvider;

/**
 * 添加地址
 * 
 */
public class AddAddressActivity extends BaseActivity<AddAddressPresenter>
		implements AddAddressView, View.OnClickListener,
		AreaWheelDialog3.OnGetAddressAreaListener {

	private EditText et_address_name, et_address_phon, et_address_context;
	private TextView tv_address_area, tv_address_ok;
	private RelativeLayout rl_address_moren;
	private ImageView iv_address;
	/**
	 * Default-address toggle, sent to the presenter as "1" when set and "0" when clear.
	 */
	private boolean isDefault;
	/**
	 * Address being edited, or null when adding. It decides the title and which presenter call is
	 * made on submit.
	 */
	private UserAddressBean addre;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle(addre == null ? "添加地址" : "修改地址").create();
	}
	@Override
	public void initIntent(Intent intent) {
		super.initIntent(intent);
		// A missing extra leaves addre null, which puts the screen in add mode.
		addre = (UserAddressBean) intent.getSerializableExtra("address");
	}
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_add_address);
	}
	@Override
	public AddAddressPresenter initPresenter() {
		return new AddAddressPresenter();
	}
	@Override
	public void onAttachView() {
		super.onAttachView();
		mPresenter.onAttach(this);
	}
	@Override
	public void initView() {
		super.initView();
		et_address_name = findViewById(R.id.et_address_name);
		et_address_phon = findViewById(R.id.et_address_phon);
		tv_address_area = findViewById(R.id.tv_address_area);
		et_address_context = findViewById(R.id.et_address_context);
		iv_address = findViewById(R.id.iv_address);
		rl_address_moren = findViewById(R.id.rl_address_moren);
		tv_address_ok = findViewById(R.id.tv_address_ok);
		tv_address_ok.setOnClickListener(this);
		tv_address_area.setOnClickListener(this);
		rl_address_moren.setOnClickListener(this);
	}

	AreaWheelDialog3 dialog3;

	@Override
	public void initData() {
		// The dialog is built here so the area tap can show it at once, and this activity receives
		// the area the user picks.
		dialog3 = new AreaWheelDialog3(mActivity);
		dialog3.setOnAddressAreaListener(this);
		if (addre != null) {
			et_address_name.setText(addre.shren);
			et_address_phon.setText(addre.shdh);
			et_address_context.setText(addre.shdz);
			// Seeds the area parts from the saved address so an edit that never opens the dialog
			// still submits them. The bean's country field becomes district.
			province = addre.province;
			city = addre.city;
			district = addre.country;
			tv_address_area.setText(addre.province + addre.city + addre.country);
			// A flag other than "1" or "0" leaves isDefault unchanged, which is false on a fresh
			// screen. defaultFlag is dereferenced here, so an edited address needs a non-null
			// flag.
			if (addre.defaultFlag.equals("1")) {
				isDefault = true;
			} else if (addre.defaultFlag.equals("0")) {
				isDefault = false;
			}
			iv_address.setImageResource(isDefault ? R.drawable.ic_selected
					: R.drawable.ic_selected_no);
		}
	}

	@Override
	public void setAddAddressMessage() {
		// Both events carry 1 and are posted before finish, so their subscribers learn of the
		// change as this screen closes.
		BusProvider.getInstance().post(new UpDateAddressEvent(1));
		BusProvider.getInstance().post(new UserAddressEvent(1));
		finish();
	}

	@Override
	public void setUpdateAddressMessage() {
		BusProvider.getInstance().post(new UpDateAddressEvent(1));
		BusProvider.getInstance().post(new UserAddressEvent(1));
		finish();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_address_moren:
			// Each tap flips the flag and swaps the check icon to match.
			isDefault = !isDefault;
			iv_address.setImageResource(isDefault ? R.drawable.ic_selected
					: R.drawable.ic_selected_no);
			break;
		case R.id.tv_address_area:
			dialog3.showAreaWheelDialog("选择所在地");
			break;
		case R.id.tv_address_ok:
			// The checks run in order: name, phone, area, then detail. The first one that fails
			// shows its toast and stops the submit, so only one message appears per tap.
			String name = et_address_name.getText().toString();
			String phone = et_address_phon.getText().toString();
			String areaText = tv_address_area.getText().toString();
			String detail = et_address_context.getText().toString();
			if (TextUtils.isEmpty(name)) {
				AtyUtils.showShort(mActivity, "请填写姓名", false);
				return;
			}
			if (TextUtils.isEmpty(phone)) {
				AtyUtils.showShort(mActivity, "请填写手机号", false);
				return;
			}
			// Submission is refused while the area text still equals this fixed label, meaning no
			// area has been chosen yet.
			if (areaText.equals("省市区")) {
				AtyUtils.showShort(mActivity, "请选择省市区", false);
				return;
			}
			if (TextUtils.isEmpty(detail)) {
				AtyUtils.showShort(mActivity, "请输入地址详情", false);
				return;
			}
			String defaultFlag = isDefault ? "1" : "0";
			// addre decides between add and update. Only the update sends the stored address id.
			if (addre == null) {
				mPresenter.getAddAddess(name, phone, province, city, district,
						detail, defaultFlag);
			} else {
				mPresenter.getUpDateAddess(addre.id, name, phone, province,
						city, district, detail, defaultFlag);
			}
			break;
		}
	}

	/**
	 * Area parts sent on submit. They come from the edited address or from the dialog callback,
	 * and stay null in add mode until an area is picked.
	 */
	String province, city, district;

	@Override
	public void onGetAddressArea(String province, String city, String area) {
		tv_address_area.setText(province + city + area);
		this.province = province;
		this.city = city;
		this.district = area;
	}
}
