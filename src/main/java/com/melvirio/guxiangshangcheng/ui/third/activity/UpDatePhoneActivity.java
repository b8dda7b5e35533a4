/*
 * Screen for changing the account phone number, which asks for the login password, a new number
 * and a verification code sent to that number. Tapping the code button resets countdown and sends
 * a request through VerificationUtil. Once setVerification is called, the button is locked for a
 * countdown driven by a Timer. Confirming passes the number and code to VerificationUtil, and
 * setVerificationMessage then hands all three fields to the presenter. setUpdatePhoneMessage
 * stores the new number under "user_phone" and closes the screen.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.VerifyCode;
import com.melvirio.guxiangshangcheng.presenter.UpDatePhonePresenter;
import com.melvirio.guxiangshangcheng.utils.VerificationUtil;
import com.melvirio.guxiangshangcheng.view.UpDatePhoneView;
import com.melvirio.guxiangshangcheng.view.VerificationSendView;
import com.melvirio.guxiangshangcheng.view.VerificationView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own click listener and as the view for both the presenter and the two
 * VerificationUtil calls, which receive this activity as their callback target.
 */
public class UpDatePhoneActivity extends BaseActivity<UpDatePhonePresenter> implements View.OnClickListener,UpDatePhoneView,VerificationView,VerificationSendView {
    private EditText et_passorwd;
    private EditText et_phone;
    private EditText et_phone_code;
    private TextView tv_phone_code;
    private TextView tv_affirm;
    private ImageView iv_show;
    /**
     * Starts false, so the first tap on iv_show switches the password field to plain text and
     * shows the visible icon.
     */
    public boolean passwordShown;
    /**
     * Reset to 60 on each send tap and decremented once per timer tick on the UI thread; the
     * button text shows the decremented value.
     */
    public int countdown;
    /**
     * Null until a code has been sent, which is why onDestroy checks it before cancelling.
     */
    private Timer timer;



    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("更改手机号")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_phone);
    }

    @Override
    public UpDatePhonePresenter initPresenter() {
        return new UpDatePhonePresenter();
    }

    @Override
    public void onAttachView() {
        super.onAttachView();
        // Attaches this screen as the presenter's view; setVerificationMessage later calls
        // getUpdatePhoneMessage on the same presenter.
        mPresenter.onAttach(this);
    }

    @Override
    public void initView() {
        super.initView();
        et_passorwd = findViewById(R.id.et_passorwd);
        iv_show = findViewById(R.id.iv_show);
        et_phone = findViewById(R.id.et_phone);
        et_phone_code = findViewById(R.id.et_phone_code);
        tv_phone_code = findViewById(R.id.tv_phone_code);
        tv_affirm = findViewById(R.id.tv_affirm);
        tv_affirm.setOnClickListener(this);
        // This listener is the one setVerification removes and later restores, so the code button
        // and the countdown share it.
        tv_phone_code.setOnClickListener(this);
        iv_show.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_show:
                // The icon and the transformation method both follow the new value of passwordShown, so the
                // picture always matches the current masking state.
                passwordShown = !passwordShown;
                iv_show.setBackgroundResource(passwordShown ? R.drawable.visible : R.drawable.invisible);
                if (passwordShown){
                    //密码可见  设置为明文
                    et_passorwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    //密码不可见
                    et_passorwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            // Fields are checked in order (password, then new number, then code), and only the
            // first empty one is reported in a toast.
            case R.id.tv_affirm:
                String upDatePasswordText = et_passorwd.getText().toString();
                String upDatePhoneText = et_phone.getText().toString();
                String upDatePhoneCode = et_phone_code.getText().toString();
                if (TextUtils.isEmpty(upDatePasswordText)){
                    AtyUtils.showShort(mActivity,"请输入登录密码",false);
                    return;
                }else if (TextUtils.isEmpty(upDatePhoneText)){
                    AtyUtils.showShort(mActivity,"请输入新手机号",false);
                    return;
                }else if (TextUtils.isEmpty(upDatePhoneCode)){
                    AtyUtils.showShort(mActivity,"请输入验证码",false);
                }else {
                    // Passes the new number, the constant 2 (the same value used on the send path)
                    // and the typed code; the update itself is only requested after
                    // setVerificationMessage is called.
                    VerificationUtil.getVerificaTionCode(this,this,upDatePhoneText,2,upDatePhoneCode);
                }
                break;
            case R.id.tv_phone_code:
                String phone = et_phone.getText().toString();
                // An empty number stops here, before countdown is reset or any request is sent.
                if (TextUtils.isEmpty(phone)){
                    AtyUtils.showShort(mActivity,"请输入手机号 ",false);
                    return;
                }
                // Set before the send call so that a countdown started by setVerification begins
                // from 60 rather than from whatever a previous run left behind.
                countdown = 60;
                VerificationUtil.getSendVerificaTion(this, 2,phone,this);
                break;
        }
    }

    @Override
    public void setUpdatePhoneMessage() {
        // Reads the number from the field as it is now, not from a copy of the value sent, so the
        // stored number matches whatever the field holds at callback time.
        SpUtils.putData(mActivity, "user_phone", et_phone.getText().toString());
        AtyUtils.showShort(mActivity,"修改成功",false);
        finish();
    }

    @Override
    public void setContInViteCode(String verifyCode) {

    }

    @Override
    public void setVerificationMessage() {
        // Fields are read again here rather than passed in, so the presenter receives the text as
        // it stands when verification succeeds.
        String upDatePasswordText = et_passorwd.getText().toString();
        String upDatePhoneText = et_phone.getText().toString();
        String upDatePhoneCode = et_phone_code.getText().toString();
        mPresenter.getUpdatePhoneMessage(upDatePasswordText,upDatePhoneText,upDatePhoneCode);
    }

    @Override
    public void setVerification() {
        // The listener is removed so repeated taps cannot send more requests. It is put back only
        // when the countdown reaches zero; a send that fails leaves the button usable.
        tv_phone_code.setOnClickListener(null);
        timer = new Timer();
        // First tick comes after 1000 ms and then every 1000 ms; TimerTask runs on the timer's own
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Work is moved to the UI thread because it changes views, and this also keeps
                // every change to countdown on one thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countdown--;
                        // Starting from 60, the first tick shows "59秒后重试" and the sixtieth tick
                        // brings the count to 0, which takes the else branch.
                        if(countdown > 0){
                            tv_phone_code.setText(countdown+"秒后重试");
                        }else {
                            // The timer is cancelled when the count runs out or the screen is
                            // destroyed. Each call creates a new Timer, so the field only refers
                            // to the latest one.
                            timer.cancel();
                            tv_phone_code.setText("重新发送");
                            tv_phone_code.setOnClickListener(UpDatePhoneActivity.this);
                        }
                    }
                });
            }
        },1000,1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void setVerifyCode(VerifyCode code) {

    }
}
