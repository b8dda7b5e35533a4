/*
 * Drives one phone form for three flows chosen by the intent's type: forgotten password,
 * registration, or binding a phone after WeChat login. The send button checks the phone and
 * requests an SMS code, and setVerification then runs a 60-second resend countdown. Submit checks
 * the fields and verifies the code, and only after the code passes does it call the presenter
 * method for the flow. A returned user is saved as logged in, announced on the bus, and the screen
 * moves on to the guide or main screen.
 */
package com.melvirio.guxiangshangcheng.ui;

import android.content.Context;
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

import com.melvirio.guxiangshangcheng.MainActivity;
import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.UserInfo;
import com.melvirio.guxiangshangcheng.event.LoginEvent;
import com.melvirio.guxiangshangcheng.presenter.RegisterPresenter;
import com.melvirio.guxiangshangcheng.utils.VerificationUtil;
import com.melvirio.guxiangshangcheng.view.RegisterView;
import com.melvirio.guxiangshangcheng.view.VerificationSendView;
import com.melvirio.guxiangshangcheng.view.VerificationView;

import java.util.Timer;
import java.util.TimerTask;

import zm.bus.event.BusProvider;

/**
 * type 1 忘记密码, 2 注册, 3 微信登录后绑定手机号 (extras openId, nickName, userPic).
 * The SMS code is checked first (VerificationUtil), then sent on with the form to the presenter,
 * which logs in and ends in setRegister.
 */
public class RegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterView, View.OnClickListener, VerificationView, VerificationSendView {

    private EditText et_register_phone, et_register_code, et_register_password, et_register_invite;
    private TextView tv_register_code, tv_register_submit;

    /**
     * Defaults to 2, registration, when the extra is missing.
     */
    private int type;
    private String openId, nickName, userPic;
    private String phone, code, password, inviteCode;
    private int codeType;// 验证码类型: 1 注册/绑定, 3 忘记密码
    /**
     * Seconds left on the resend countdown, shared by the send click and each timer tick.
     */
    int time = 60;
    private Timer timer;

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        type = intent.getIntExtra("type", 2);
        openId = intent.getStringExtra("openId");
        nickName = intent.getStringExtra("nickName");
        userPic = intent.getStringExtra("userPic");
        // Derived once from type, so the code requested and the flow submitted always match.
        codeType = type == 1 ? 3 : 1;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_register);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // For example, the default type 2 falls through both tests and gets 注册.
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(type == 1 ? "忘记密码" : type == 3 ? "绑定手机号" : "注册")
                .create();
    }

    @Override
    public RegisterPresenter initPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void onAttachView() {
        super.onAttachView();
        // Attaches this screen as the presenter's RegisterView, which setRegister belongs to.
        mPresenter.onAttach(this);
    }

    @Override
    public void initView() {
        super.initView();
        et_register_phone = findViewById(R.id.et_register_phone);
        et_register_code = findViewById(R.id.et_register_code);
        et_register_password = findViewById(R.id.et_register_password);
        et_register_invite = findViewById(R.id.et_register_invite);
        tv_register_code = findViewById(R.id.tv_register_code);
        tv_register_submit = findViewById(R.id.tv_register_submit);
        // The forgotten-password flow sends no invite code, so its field is hidden.
        if (type == 1) {
            et_register_password.setHint("请输入新密码");
            et_register_invite.setVisibility(View.GONE);
        } else {
            tv_register_submit.setText(type == 3 ? "绑定" : "注册");
        }
        tv_register_code.setOnClickListener(this);
        tv_register_submit.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_code: { // 发送验证码
                String inputPhone = et_register_phone.getText().toString();
                if (TextUtils.isEmpty(inputPhone)) {
                    AtyUtils.showShort(mActivity, "请输入手机号", false);
                    return;
                }
                // Reset before each send, so a new countdown starts from the full 60.
                time = 60;
                VerificationUtil.getSenVeriFicaTionCode(mActivity, this, codeType, inputPhone, this);
                break;
            }
            case R.id.tv_register_submit:
                // Kept in fields because setVerificationMessage reads them later, after the code
                // check has answered.
                phone = et_register_phone.getText().toString();
                code = et_register_code.getText().toString();
                password = et_register_password.getText().toString();
                inviteCode = et_register_invite.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    AtyUtils.showShort(mActivity, "请输入手机号", false);
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    AtyUtils.showShort(mActivity, "请输入验证码", false);
                    return;
                }
                // The invite code is optional and may be submitted empty.
                if (TextUtils.isEmpty(password)) {
                    AtyUtils.showShort(mActivity, "请输入密码", false);
                    return;
                }
                // This only checks the code; the flow's request waits for setVerificationMessage.
                VerificationUtil.getVerificaTionCode(this, this, phone, codeType, code);
                break;
        }
    }

    /**
     * 验证码校验通过
     */
    @Override
    public void setVerificationMessage() {
        // Type 1 resets the password, type 3 binds with the third-party extras, and any other type
        // registers.
        switch (type) {
            case 1:
                mPresenter.setForgetPasword(phone, password, code);
                break;
            case 3:
                mPresenter.getThreeLoginRegister(phone, code, inviteCode, password, openId, nickName, userPic);
                break;
            default:
                mPresenter.setRegisterUser(phone, code, password, inviteCode);
                break;
        }
    }

    /**
     * The code reply carries the invite code this phone was invited with, if any.
     */
    @Override
    public void setContInViteCode(String msg) {
        // Skipped for forgotten password, and an empty reply never clears what the user typed.
        if (type != 1 && !TextUtils.isEmpty(msg)) {
            et_register_invite.setText(msg);
        }
    }

    @Override
    public void setVerification() {
        // Removing the listener blocks a resend during the countdown; it is restored when time
        // reaches zero.
        tv_register_code.setOnClickListener(null);
        timer = new Timer();
        // TimerTask runs off the UI thread, so both the decrement and the text update are posted
        // to it. The first tick comes after one second: 60 becomes 59 and shows 59秒后重发, and after
        // 60 ticks time is 0 and the button resets.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        time--;
                        if (time > 0) {
                            tv_register_code.setText(time + "秒后重发");
                        } else {
                            timer.cancel();
                            tv_register_code.setText("发送验证码");
                            tv_register_code.setOnClickListener(RegisterActivity.this);
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    @Override
    public void setRegister(UserInfo info) {
        // A null user leaves the screen open with nothing saved.
        if (info != null) {
            SpUtils.putData(mActivity, "is_login", true);
            SpUtils.putData(mActivity, "user_token", info.token);
            AtyUtils.showShort(mActivity, "登录成功", false);
            info.saveUserInfo(mActivity);// 登录成功保存用户信息
            // Posts LoginEvent(1) so subscribers on the bus learn of the login.
            BusProvider.getInstance().post(new LoginEvent(1));
            /** 判断是否显示引导页 */
            if (getSharedPreferences("guxiangshangcheng", Context.MODE_PRIVATE).getBoolean("isFrist", true)) {
                startActivity(new Intent(this, GuideActivity.class));
                // Written after the guide starts; isFrist defaults to true, so only the first
                // login shows the guide and later ones go to the main screen.
                getSharedPreferences("guxiangshangcheng", Context.MODE_PRIVATE).edit().putBoolean("isFrist", false).apply();
            } else {
                startActivity(new Intent(mActivity, MainActivity.class));
            }
            // Closes this screen so back does not return to the form.
            finish();
        }
    }
}
