/*
 * Resets the payment password in two steps, using two instances of this same activity. The first
 * instance, started without a true "bo" extra, takes the grid entry and starts a second instance,
 * carrying the typed password and the code it was given. The second instance compares its entry
 * with the carried password and, if they match, calls getPayPassword, which posts the user id, new
 * password and code. On success it posts a UserInfoEvent and opens MainActivity. The presenter is
 * attached, and its setUpDatePayPasswordMessage callback opens the settings screen.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.widget.gridpassword.GridPasswordView;

import com.melvirio.guxiangshangcheng.MainActivity;
import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.event.UserInfoEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.presenter.UpDatePayPasswordPresenter;
import com.melvirio.guxiangshangcheng.view.UpDatePayPasswordView;

import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UpDatePayPasswordActivity extends BaseActivity<UpDatePayPasswordPresenter> implements GridPasswordView.OnPasswordChangedListener, UpDatePayPasswordView {

    private TextView tv_hint;
    private GridPasswordView mGridPasswordView;
    private boolean confirmStep; // 标记进入第几次输入密码步骤
    private String password;// 记住上一次的密码，两次密码一致才进行设置
    /**
     * Code handed in by whichever screen starts this flow, forwarded unchanged to the second step
     * and sent with the request.
     */
    private String code;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("重置支付密码")
                .create();
    }

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        // Missing extras give false and null, which is exactly the first-step state.
        confirmStep = intent.getBooleanExtra("bo", false);
        password = intent.getStringExtra("password");
        code = intent.getStringExtra("code");
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_paypassword);
    }

    @Override
    public UpDatePayPasswordPresenter initPresenter() {
        return new UpDatePayPasswordPresenter();
    }

    @Override
    public void onAttachView() {
        super.onAttachView();
        mPresenter.onAttach(this);
    }

    @Override
    public void initView() {
        super.initView();
        tv_hint = findViewById(R.id.tv_hint);
        mGridPasswordView = findViewById(R.id.mGridPasswordView);
        mGridPasswordView.setOnPasswordChangedListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onTextChanged(String psw) {

    }

    @Override
    public void onInputFinish(String psw) {

        if (confirmStep) {

            // If the second step somehow has no carried password, a finished entry does nothing at
            // all.
            if (!TextUtils.isEmpty(password)) {
                if (password.equals(psw)) {
                    getPayPassword(psw);
                } else {
                    // 两次密码不一致
                    AtyUtils.showShort(mActivity, "两次输入的支付密码不一致", false);
                }
            }
        } else {
            // The first step stays open and a new instance is stacked on top with the confirm flag
            // set, so pressing back from the second step returns to the first.
            Intent intent = new Intent(mActivity, UpDatePayPasswordActivity.class);
            intent.putExtra("bo", true)
                    .putExtra("password", psw)
                    .putExtra("code", code);
            startActivity(intent);
        }
    }

    private void getPayPassword(String payPassword) {
        // The local variable has the IBaseView type and hides the field, so showLoading and
        // getRequestTag are called through that interface.
        IBaseView mActivity = this.mActivity;
        mActivity.showLoading("正在提交....");
        Map<String, String> params = API.getParams("id", API.getUserId());
        // The new password goes out under "payPassWord" with the code from the first screen; for
        // example, entering the same digits twice sends those digits plus the code that was passed
        // in.
        params.put("payPassWord", payPassword);
        params.put("code", code);
        ZmStringRequest request = new ZmStringRequest("https://admin.shop.example/rest/updatePayPassWord", params,
                new VolleySuccessListener(mActivity, "修改支付密码", 3) {

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                    }

                    @Override
                    public void onSuccessResponse(String response) {
                        // Other screens are told with a UserInfoEvent with value 1, and then
                        // MainActivity is opened with "index" 3; this activity does not finish
                        // itself here.
                        BusProvider.getInstance().post(new UserInfoEvent(1));
                        UpDatePayPasswordActivity.this.startActivity(new Intent(UpDatePayPasswordActivity.this.mActivity, MainActivity.class).putExtra("index", 3));
                    }
                }, new VolleyErrorListener(mActivity));
        ZmVolley.request(request, mActivity.getRequestTag());
    }

    @Override
    public void setUpDatePayPasswordMessage() {
        Intent intent;
        intent = new Intent(mActivity, SttingActivity.class);
        startActivity(intent);
        finish();
    }
}
