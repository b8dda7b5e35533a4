/*
 * Checks the saved user phone by SMS code before opening the pay-password screen. initData reads
 * the number from SpUtils and shows it masked. Tapping tv_code asks VerificationUtil to send a
 * code and clears codeNotRequested. When setVerification is called, a 60-second countdown blocks
 * resending. onInputFinish stores the typed code in psw, and confirm checks the flag and psw
 * before asking VerificationUtil to verify. setVerificationMessage hands the code to
 * UpDatePayPasswordActivity and closes this screen, and onDestroy stops any running timer.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.widget.gridpassword.GridPasswordView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.VerifyCode;
import com.melvirio.guxiangshangcheng.presenter.VerifyPhonePresenter;
import com.melvirio.guxiangshangcheng.utils.VerificationUtil;
import com.melvirio.guxiangshangcheng.view.VerificationSendView;
import com.melvirio.guxiangshangcheng.view.VerificationView;
import com.melvirio.guxiangshangcheng.view.VerifyPhoneVIew;

import java.util.Timer;
import java.util.TimerTask;

public class VerifyPhoneActivity extends BaseActivity<VerifyPhonePresenter> implements View.OnClickListener, VerifyPhoneVIew, GridPasswordView.OnPasswordChangedListener,
		VerificationView,VerificationSendView{
	/**
	 * Read once in initData, then used for the masked label and for both the send call and the
	 * check call.
	 */
	private String phone;
	private TextView tv_phone;
	private GridPasswordView mGridPasswordView;
	private TextView tv_code;
	private TextView tv_affirm, tv_hint;
	/**
	 * Stays null until the grid view reports a finished entry, so confirm rejects the tap while it
	 * is empty.
	 */
	public String psw;
	private Timer timer;
	/**
	 * Changed only inside the Runnable posted to the UI thread, counting down from 60.
	 */
	public int countdown;
	public boolean codeNotRequested = true;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("验证手机号").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_verify_phone);
	}

	@Override
	public void initView() {
		super.initView();
		tv_phone = findViewById(R.id.tv_phone);
		tv_hint = findViewById(R.id.tv_hint);
		mGridPasswordView = findViewById(R.id.mGridPasswordView);
		mGridPasswordView.setOnPasswordChangedListener(this);
		tv_code = findViewById(R.id.tv_code);
		tv_affirm = findViewById(R.id.tv_affirm);
		tv_code.setOnClickListener(this);
		tv_affirm.setOnClickListener(this);
	}

	@Override
	public VerifyPhonePresenter initPresenter() {
		return new VerifyPhonePresenter();
	}

	@Override
	public void onAttachView() {
		super.onAttachView();
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		phone = (String) SpUtils.getData(mActivity, "user_phone", "");
		// Keeps the first three characters and everything from index 7 onward, so 13812345678
		// becomes 138****5678. The stored value must have at least seven characters for these
		// substrings.
		tv_phone.setText(phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_code:
			// The same type value 4 is passed to the check call on confirm, so the sent code and
			// the checked code use the same type.
			VerificationUtil.getSendVerificaTion(VerifyPhoneActivity.this, 4, phone, this);
			// Clearing the flag marks that a code was requested; confirm is refused while it is still
			// true.
			codeNotRequested = false;
			break;
		case R.id.tv_affirm:
		 // The request check comes first, so a user who typed digits without ever sending a code
		 // still gets the request prompt.
		 if (codeNotRequested) {
				AtyUtils.showShort(mActivity, "请选获取验证码", false);
			} else if (TextUtils.isEmpty(psw)) {
				AtyUtils.showShort(mActivity, "请输入验证码", false);
			} else {
				VerificationUtil.getVerificaTionCode(VerifyPhoneActivity.this, VerifyPhoneActivity.this, phone, 4, psw);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setContInViteCode(String code) {

	}

	@Override
	public void onInputFinish(String psw) {
		// Only a non-empty entry replaces psw, so an empty callback keeps the last complete code.
		if (!TextUtils.isEmpty(psw)) {
			this.psw = psw;
		}
	}

	@Override
	public void setVerifyCode(VerifyCode vcode) {

	}

	@Override
	public void onTextChanged(String psw) {

	}

	@Override
	public void setVerificationMessage() {
		// The verified code travels as the "code" extra, with "bo" set to false, and finish()
		// removes this screen from the back stack.
		startActivity(new Intent(mActivity, UpDatePayPasswordActivity.class).putExtra("bo", false).putExtra("code", psw));
		finish();
	}

	@Override
	public void setVerification() {
		// Sixty one-second ticks before the resend button returns. Unhooking the listener once the
		// code is sent blocks repeat sends until the countdown ends and restores it.
		tv_code.setOnClickListener(null);
		countdown = 60;
		tv_code.setTextColor(getResources().getColor(R.color.colorTextLighterGray));
		timer = new Timer();
		// The first tick comes after 1000 ms and then every 1000 ms on the Timer's own thread, so
		// view changes are posted to the UI thread. From 60, tick one shows "59秒后重试", and tick
		// sixty reaches 0, cancels the timer, restores the colour and re-attaches the listener.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				VerifyPhoneActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						countdown--;
						if (countdown > 0) {
							tv_code.setText(countdown + "秒后重试");
						} else {
							timer.cancel();
							tv_code.setText("重新发送");
							tv_code.setTextColor(getResources().getColor(R.color.colorPrimary));
							tv_code.setOnClickListener(VerifyPhoneActivity.this);
						}
					}
				});
			}
		}, 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer is null when no code was ever sent, because it is only created in setVerification.
		if (timer != null) {
			timer.cancel();
		}
	}

}
