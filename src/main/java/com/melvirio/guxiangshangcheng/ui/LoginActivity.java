/*
 * Logs a user in by phone with a password or an SMS code, or with WeChat through ShareSDK. In
 * password mode the presenter's setLogin is called directly. In code mode VerificationUtil checks
 * the code first, and its callback setVerificationMessage then calls setLogin. The presenter's
 * result arrives in setUserInfo, which saves login state, posts LoginEvent and routes to
 * GuideActivity on first run or to MainActivity otherwise. WeChat authorization leads through
 * toThirdLogin to getLogin, which posts the openId and either logs in or sends the user to
 * registration. Leaving the screen posts a CarEvent carrying the launch type.
 */
package com.melvirio.guxiangshangcheng.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.melvirio.guxiangshangcheng.MainActivity;
import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.UserInfo;
import com.melvirio.guxiangshangcheng.event.CarEvent;
import com.melvirio.guxiangshangcheng.event.LoginEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.presenter.LoginPresenter;
import com.melvirio.guxiangshangcheng.share.ShareSdkUtils;
import com.melvirio.guxiangshangcheng.utils.VerificationUtil;
import com.melvirio.guxiangshangcheng.view.LoginView;
import com.melvirio.guxiangshangcheng.view.VerificationSendView;
import com.melvirio.guxiangshangcheng.view.VerificationView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView, View.OnClickListener, VerificationView, PlatformActionListener, VerificationSendView {

    private EditText et_login_phone, et_login_code, et_login_passwprd;
    private TextView tv_login_code, tv_login_busine, tv_register, tv_note,tv_login_forgetpasswprd;
    private RelativeLayout rl_login_weixin, rl_login_password, rl_login_code;

    /**
     * phone, code and password are captured on the login click and reused later by
     * setVerificationMessage. nickName and userPic are filled by toThirdLogin and forwarded to
     * registration.
     */
    private String phone, code, password, nickName, userPic;// 手机号验证码
    /**
     * Taken from the launching intent's "type" extra (0 if absent) and echoed back in CarEvent
     * whenever the screen is left.
     */
    private int type;
    /**
     * Seconds left in the resend countdown; setVerification resets it to 60 on each send.
     */
    int time = 60;
    /**
     * Starts in password mode; tapping tv_note flips it and swaps the visible input row.
     */
    public boolean codeLogin = false;//判断是验证码登录模式还是密码登录模式

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        type = intent.getIntExtra("type", 0);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_login);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setBackListener(new BaseTitlebar.OnClickBackListener() {
                    @Override
                    public void onClickBack(View v) {
                        // Leaving through the title bar posts the same CarEvent as onKeyDown, so
                        // listeners learn the screen closed either way.
                        BusProvider.getInstance().post(new CarEvent(type));
                        finish();
                    }
                })
                .setTitle("登录")
                .create();
    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onAttachView() {
        super.onAttachView();
        mPresenter.onAttach(this);
    }

    @Override
    public void initView() {
        super.initView();
        et_login_phone = findViewById(R.id.et_login_phone);
        et_login_code = findViewById(R.id.et_login_code);
        tv_login_code = findViewById(R.id.tv_login_code);
        tv_login_busine = findViewById(R.id.tv_login_busine);
        rl_login_weixin = findViewById(R.id.rl_login_weixin);
        tv_register = findViewById(R.id.tv_register);
        tv_note = findViewById(R.id.tv_note);
        rl_login_password = findViewById(R.id.rl_login_password);
        et_login_passwprd = findViewById(R.id.et_login_passwprd);
        tv_login_forgetpasswprd = findViewById(R.id.tv_login_forgetpasswprd);
        rl_login_code = findViewById(R.id.rl_login_code);
        tv_login_code.setOnClickListener(this);
        tv_login_forgetpasswprd.setOnClickListener(this);
        tv_login_busine.setOnClickListener(this);
        rl_login_weixin.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_note.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setUserInfo(UserInfo info) {
        // A null result does nothing, with no message and no navigation.
        if (info != null) {
            SpUtils.putData(mActivity, "is_login", true);
            SpUtils.putData(mActivity, "user_token", info.token);
            AtyUtils.showShort(mActivity, "登录成功", false);
            info.saveUserInfo(mActivity);// 登录成功保存用户信息
            BusProvider.getInstance().post(new LoginEvent(1));
            /** 判断是否显示引导页 */
            if (getSharedPreferences("guxiangshangcheng", Context.MODE_PRIVATE).getBoolean("isFrist", true)) {
                startActivity(new Intent(this, GuideActivity.class));
                getSharedPreferences("guxiangshangcheng", Context.MODE_PRIVATE).edit().putBoolean("isFrist", false).apply();
                finish();
            } else {
                startActivity(new Intent(mActivity, MainActivity.class));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_code: { // 发送验证码
                String inputPhone = et_login_phone.getText().toString();
                if (TextUtils.isEmpty(inputPhone)) {
                    AtyUtils.showShort(mActivity, "请输入手机号", false);
                    return;
                }
                // Passes this activity as both context and listener; the resend countdown is
                // started in setVerification, not here.
                VerificationUtil.getSendVerificaTion(this, 5, inputPhone, this);
                break;
            }
            case R.id.tv_login_busine: // 登录
                // All three fields are read whatever the mode, but only the one matching codeLogin
                // is checked for emptiness.
                phone = et_login_phone.getText().toString();
                code = et_login_code.getText().toString();
                password = et_login_passwprd.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    AtyUtils.showShort(mActivity, "请输入手机号", false);
                    return;
                }
                if (codeLogin) {
                    if (TextUtils.isEmpty(code)) {
                        AtyUtils.showShort(mActivity, "请输入验证码", false);
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(password)) {
                        AtyUtils.showShort(mActivity, "请输入密码", false);
                        return;
                    }
                }
                if (codeLogin) {
                    // Code mode checks the code first; the actual login follows in
                    // setVerificationMessage using the phone and code stored just above.
                    VerificationUtil.getVerificaTionCode(this, this, phone, 5, code);
                } else {
                    // The third argument is 1 here with a password and 2 in setVerificationMessage
                    // with a code, marking which credential the second argument holds.
                    mPresenter.setLogin(phone, password, 1);
                }
                break;
            case R.id.tv_register: // 注册
                startActivity(new Intent(mActivity, RegisterActivity.class).putExtra("type", 2));
                break;
            case R.id.rl_login_weixin:// 微信登陆
                // The loading dialog is dismissed in onComplete, onError or onCancel.
                showLoading("正在登录微信...");
                ShareSdkUtils.thirdLogin(3, this);
                break;
            case R.id.tv_note: //密码登录互相切换
                codeLogin = !codeLogin;
                if (codeLogin) {
                    //短信登陆
                    tv_note.setText("密码登录");
                    rl_login_code.setVisibility(View.VISIBLE);
                    rl_login_password.setVisibility(View.GONE);
                } else {
                    //密码登陆
                    tv_note.setText("短信登录");
                    // Switching back to password mode stops a running countdown, so the timer no
                    // longer touches the hidden code row.
                    if (time > 0) {
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                    rl_login_code.setVisibility(View.GONE);
                    rl_login_password.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_login_forgetpasswprd: //忘记密码
                startActivity(new Intent(mActivity, RegisterActivity.class).putExtra("type", 1));
                break;
        }
    }

    /**
     * Posts loginType 1 and the WeChat openId to the third-party login endpoint. A response code
     * of "300" sends the user to RegisterActivity with type 3 plus openId, nickname and avatar.
     * Any other response goes through the default parsing into onDatasResponse. Failures go
     * through VolleyErrorListener with a login-failed message.
     */
    private void getLogin(final String openId) {
        Map<String, String> map = API.getParams("loginType", "1");
        map.put("openId", openId);
        ZmStringRequest zsr = new ZmStringRequest("https://shop.example/rest/threeLogin", map, new VolleyDatasListener<UserInfo>(this, UserInfo.class) {

            @Override
            public void onResponse(String response) {
                if (JSONObject.parseObject(response).getString("code").equals("300")) {
                    startActivity(new Intent(mActivity, RegisterActivity.class).putExtra("type", 3).putExtra("openId", openId).putExtra("nickName", nickName).putExtra("userPic", userPic));
                } else {
                    super.onResponse(response);
                }
            }


            @Override
            public void onDatasResponse(List<UserInfo> datas) {
                // Only the first parsed user is used. Unlike setUserInfo, no token is written
                // here, and MainActivity is opened with index 1.
                loginChat(datas.get(0));
                datas.get(0).saveUserInfo(mActivity);// 登录成功保存用户信息
                BusProvider.getInstance().post(new LoginEvent(1));
                /** 判断是否显示引导页 */
                if (getSharedPreferences("guxiangshangcheng", Context.MODE_PRIVATE).getBoolean("isFrist", true)) {
                    startActivity(new Intent(LoginActivity.this, GuideActivity.class));
                    getSharedPreferences("guxiangshangcheng", Context.MODE_PRIVATE).edit().putBoolean("isFrist", false).apply();
                    finish();
                } else {
                    startActivity(new Intent(mActivity, MainActivity.class).putExtra("index", 1));
                }
            }
        }, new VolleyErrorListener(this, "登录", "登录失败，请稍后再试！"));
        ZmVolley.request(zsr, getRequestTag());
    }

    /**
     * Shows the success toast and sets is_login; nothing else is done.
     */
    private void loginChat(UserInfo user) {
        AtyUtils.showShort(mActivity, "登录成功", false);
        SpUtils.putData(mActivity, "is_login", true);
    }

    /**
     * Empty implementation required by one of the view interfaces.
     */
    @Override
    public void setContInViteCode(String msg) {

    }

    @Override
    public void setVerificationMessage() {
        // Runs once the SMS code is accepted, logging in with the phone and code captured on the
        // login click.
        mPresenter.setLogin(phone, code, 2);
    }

    @Override
    public void setVerification() {
        // Cancelling any earlier timer before creating a new one keeps repeated sends from running
        // two countdowns against the same label.
        if (timer != null) {
            timer.cancel();
        }
        time = 60;
        timer = new Timer();
        // The first tick comes after one second, then one every second. Because views are touched,
        // each tick runs on the UI thread. From 60 the label shows 59 down to 10, then 09 to 01
        // with a leading zero. At 0 the timer is cancelled and the send label is restored.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        time--;
                        if (time > 0) {
                            if (time >= 10) {
                                tv_login_code.setText(time + "秒后重发");
                            } else {
                                tv_login_code.setText("0" + time + "秒后重发");
                            }
                        } else {
                            timer.cancel();
                            tv_login_code.setText("发送验证码");
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    @Override
    public void onComplete(final Platform platform, final int action, HashMap<String, Object> res) {
        // ShareSDK callbacks may arrive off the main thread, so toast and navigation are posted
        // with runOnUiThread. Only the user-info action is handled.
        dismissLoading();
        if (action == Platform.ACTION_USER_INFOR) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    AtyUtils.showShort(mActivity, "授权成功", false);
                    toThirdLogin(platform);
                }
            });
        }
    }

    @Override
    public void onError(final Platform platform, final int action, Throwable error) {
        dismissLoading();
        if (action == Platform.ACTION_USER_INFOR) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    // An error still counts as success if the platform database already holds a
                    // user id.
                    if (platform != null && platform.getDb() != null && !TextUtils.isEmpty(platform.getDb().getUserId())) {
                        toThirdLogin(platform);
                    } else {
                        AtyUtils.showShort(mActivity, "授权失败", false);
                    }
                }
            });
        }
    }

    @Override
    public void onCancel(final Platform platform, final int action) {
        dismissLoading();
        if (action == Platform.ACTION_USER_INFOR) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    AtyUtils.showShort(mActivity, "取消授权", false);
                }
            });
        }
    }

    /**
     * Caches nickname and avatar for a possible registration; only the WeChat platform triggers
     * the server login in getLogin.
     */
    private void toThirdLogin(Platform platform) {
        if (platform != null) {
            PlatformDb db = platform.getDb();
            String openId = db.getUserId();// 授权用户唯一标识
            nickName = db.getUserName();// 用户昵称
            userPic = db.getUserIcon();// 用户头像
            db.getUserGender();
            AtyUtils.i("第三方登录", openId);
            if (TextUtils.equals(Wechat.NAME, platform.getName())) {
                getLogin(openId);
            }
        }
    }

    /**
     * Shared by setVerification, which creates it, and the tv_note toggle, which cancels it.
     */
    private Timer timer;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BusProvider.getInstance().post(new CarEvent(type));
        return super.onKeyDown(keyCode, event);
    }
}
