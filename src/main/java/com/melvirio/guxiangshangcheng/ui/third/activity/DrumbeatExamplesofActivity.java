/*
 * Lets the user give part of their 福气值 to a teammate, with an SMS-style code check before the
 * request is sent. The amount available and an id come in as intent extras. The user picks a
 * teammate through SelectTeammateActivity, then asks for a code with type 7. VerificationUtil is
 * handed this activity as its view. Its callback setVerification starts a 60-second resend
 * countdown, and setVerificationMessage sends the transfer through the presenter. setImmediately
 * then closes the screen and posts a DrumbeatEvent on the bus.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.TeammateBean;
import com.melvirio.guxiangshangcheng.event.DrumbeatEvent;
import com.melvirio.guxiangshangcheng.presenter.DrumbeatExamplesofPresenter;
import com.melvirio.guxiangshangcheng.ui.second.activity.SelectTeammateActivity;
import com.melvirio.guxiangshangcheng.utils.VerificationUtil;
import com.melvirio.guxiangshangcheng.view.DrumbeatExamplesofView;
import com.melvirio.guxiangshangcheng.view.VerificationSendView;
import com.melvirio.guxiangshangcheng.view.VerificationView;

import java.util.Timer;
import java.util.TimerTask;

import zm.bus.event.BusProvider;

/**
 * 福气值转赠
 */
public class DrumbeatExamplesofActivity extends BaseActivity<DrumbeatExamplesofPresenter> implements DrumbeatExamplesofView, View.OnClickListener, VerificationView, VerificationSendView{

	/**
	 * Available amount taken from the "quantity" extra; it only feeds the hint of the amount
	 * field.
	 */
	private String quantity;
	/**
	 * Taken from the "id" extra and passed unchanged as the first argument of getImmediately.
	 */
	private String id;
	/**
	 * Chosen recipient, set only in onActivityResult; it stays null until SelectTeammateActivity
	 * returns one.
	 */
	private TeammateBean teammate;
	private TextView tv_examplesof_account;
	private EditText et_examplesof_quantity;
	private EditText et_examplesof_verification;
	private TextView tv_examplesof_verification;
	private TextView tv_examplesof_immediately;
	private Timer timer;
	/**
	 * Changed only inside the runOnUiThread block, so the timer thread never touches it directly.
	 */
	private int countdown;//倒计时时间
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black)
				.setTitle("福气值转赠")
				.create();
	}

	@Override
	public void initIntent(Intent intent) {
		super.initIntent(intent);
		quantity = intent.getStringExtra("quantity");
		id = intent.getStringExtra("id");
	}

	@Override
	public DrumbeatExamplesofPresenter initPresenter() {
		return new DrumbeatExamplesofPresenter();
	}

	@Override
	public void onAttachView() {
		super.onAttachView();
		mPresenter.onAttach(this);
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_drumbeat_examplesof);
	}

	@Override
	public void initView() {
		super.initView();
		tv_examplesof_account = findViewById(R.id.tv_examplesof_account);
		et_examplesof_quantity = findViewById(R.id.et_examplesof_quantity);
		et_examplesof_verification = findViewById(R.id.et_examplesof_verification);
		tv_examplesof_verification = findViewById(R.id.tv_examplesof_verification);
		tv_examplesof_immediately = findViewById(R.id.tv_examplesof_immediately);
		tv_examplesof_verification.setOnClickListener(this);
		tv_examplesof_immediately.setOnClickListener(this);
		tv_examplesof_account.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// A missing "quantity" extra leaves the field null, and string concatenation then appends
		// the text "null" to the hint.
		et_examplesof_quantity.setHint("可转赠数量"+quantity);
	}



	@Override
	public void setImmediately() {
		finish();
		// Posts after finish() so bus subscribers hear that this screen is done.
		BusProvider.getInstance().post(new DrumbeatEvent(1));
	}

	@Override
	public void setContInViteCode(String inviteCode) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_examplesof_account://选择转赠人
				Intent intent = new Intent(mActivity, SelectTeammateActivity.class);
				// Request code 1 must match the case handled in onActivityResult.
				startActivityForResult(intent,1);
				break;
			case R.id.tv_examplesof_verification://发送验证码
				// A teammate with a login phone is only a gate here. The code itself is requested
				// with type 7 for the phone stored under "user_phone" in SpUtils, not for the
				// teammate's phone.
				if (teammate == null || TextUtils.isEmpty(teammate.loginPhone)){//判断是否选择队友
					AtyUtils.showShort(mActivity,"请选择队友",false);
					return;
				}
				//发送验证码接口
				VerificationUtil.getSendVerificaTion(this,7, (String) SpUtils.getData(mActivity,"user_phone",""),this);
				break;
			case R.id.tv_examplesof_immediately://验证
				// This local hides the field of the same name; it is the amount the user typed,
				// not the available amount from the intent.
				String quantity = et_examplesof_quantity.getText().toString();
				String verification = et_examplesof_verification.getText().toString();
				if (teammate==null){
					AtyUtils.showShort(mActivity,"选择转赠队友",false);
					return;
				}
				if (TextUtils.isEmpty(quantity)){
					AtyUtils.showShort(mActivity,"请输入转赠数量",false);
					return;
				}
				if (TextUtils.isEmpty(verification)){
					AtyUtils.showShort(mActivity,"请输入验证码",false);
					return;
				}
				// This step only checks the code. The transfer goes out later from
				// setVerificationMessage, which reads the same input fields again.
				VerificationUtil.getVerificaTionCode(this,this,
						(String) SpUtils.getData(mActivity, "user_phone",""),7,verification);

				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a missing result Intent keeps whatever teammate was chosen before.
		if (RESULT_OK!=resultCode||data==null){
			return;
		}
		switch (requestCode) {
			case  1:
				teammate = (TeammateBean) data.getSerializableExtra("teammate");
				// Shows the nickname, two spaces, then the login phone.
				tv_examplesof_account.setText(teammate.nickName+"  "+teammate.loginPhone);
				break;
			default:
				break;
		}
	}


	@Override
	public void setVerificationMessage() {
		// Relies on teammate being non-null; the submit path checks that before the code check is
		// requested.
		mPresenter.getImmediately(id,et_examplesof_verification.getText().toString(),
				teammate.id,et_examplesof_quantity.getText().toString());
	}

	@Override
	public void setVerification() {
		// Each call starts a new Timer; a previous one still counting is cancelled first, so a
		// second send while counting starts the countdown over.
		if (this.timer != null) {
			this.timer.cancel();
		}
		// Worked trace: the first tick comes 1000 ms after scheduling and drops 60 to 59, showing
		// "59秒后重发". At 9 the text is zero-padded to "09秒后重发". At 0 the timer stops and the label
		// turns back to " 重新发送 ".
		countdown = 60;
		this.timer = new Timer();
		this.timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						countdown--;
						if (countdown > 0) {
							if (countdown >= 10) {
								tv_examplesof_verification.setText((countdown) + "秒后重发");
							} else if (countdown < 10) {
								tv_examplesof_verification.setText("0" + (countdown) + "秒后重发");
							}
						} else {
							timer.cancel();
							tv_examplesof_verification.setText(" 重新发送 ");
						}
					}
				});
			}
		}, 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			// Stops the ticks so no Runnable is posted to update views after the activity is gone.
			timer.cancel();
		}
	}
}
