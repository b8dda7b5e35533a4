/*
 * Runs the change-password screen: the user types the old and new passwords, can toggle whether
 * each field is masked, and confirms. Confirming checks that both fields are non-empty and passes
 * them to UpDatePasswordPresenter. The presenter reports success through setUpDatePasswordMessage,
 * which shows a toast and closes the screen. The presenter comes from initPresenter and must be
 * attached in onAttachView before it can call back.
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

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.presenter.UpDatePasswordPresenter;
import com.melvirio.guxiangshangcheng.view.UpDatePasswordView;

public class UpDatePasswordActivity extends BaseActivity<UpDatePasswordPresenter> implements View.OnClickListener, UpDatePasswordView {

    private EditText et_former_passorwd;
    private EditText et_new_passorwd;
    private TextView tv_affirm;
    private ImageView iv_former_show;
    private ImageView iv_new_show;
    /**
     * Per-field visibility flags; they start false (masked) and are flipped on each tap of the
     * matching eye icon.
     */
    public boolean formerShown;
    public boolean newShown;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("更改密码")
                .create();
    }

    @Override
    public UpDatePasswordPresenter initPresenter() {
        return new UpDatePasswordPresenter();
    }

    @Override
    public void onAttachView() {
        super.onAttachView();
        // Registers this activity as the presenter's view; without it the success callback has
        // nowhere to go.
        mPresenter.onAttach(this);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_password);
    }

    @Override
    public void initView() {
        super.initView();
        et_former_passorwd = findViewById(R.id.et_former_passorwd);
        iv_former_show = findViewById(R.id.iv_former_show);
        et_new_passorwd = findViewById(R.id.et_new_passorwd);
        iv_new_show = findViewById(R.id.iv_new_show);
        tv_affirm = findViewById(R.id.tv_affirm);

        iv_former_show.setOnClickListener(this);
        tv_affirm.setOnClickListener(this);
        iv_new_show.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_affirm:
                String new_passorwd = et_new_passorwd.getText().toString();
                String former_passorwd = et_former_passorwd.getText().toString();

                // The old password is checked first, so when both fields are empty only the
                // old-password prompt appears; there is no length check or comparison of the two
                // passwords here.
                if (TextUtils.isEmpty(former_passorwd)) {
                    AtyUtils.showShort(mActivity, "请输入旧密码", false);
                    return;
                }

                if (TextUtils.isEmpty(new_passorwd)) {
                    AtyUtils.showShort(mActivity, "请输入新密码", false);
                    return;
                }
                mPresenter.getUpdatePasswordMessage(former_passorwd,new_passorwd);
                break;
            case R.id.iv_former_show:
                // Flipping the flag first makes the icon and the text transformation agree with
                // the new state; HideReturnsTransformationMethod shows plain text, and
                // PasswordTransformationMethod masks it.
                formerShown = !formerShown;
                iv_former_show.setBackgroundResource(formerShown ? R.drawable.visible : R.drawable.invisible);
                if (formerShown) {
                    //显示为明文
                    et_former_passorwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //显示为暗文
                    et_former_passorwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.iv_new_show:
                // Same toggle as for the old-password field, kept in its own flag so each field is
                // shown or masked on its own.
                newShown = !newShown;
                iv_new_show.setBackgroundResource(newShown ? R.drawable.visible : R.drawable.invisible);
                if (newShown) {
                    //显示为明文
                    et_new_passorwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //显示为暗文
                    et_new_passorwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
        }
    }

    @Override
    public void setUpDatePasswordMessage() {
        AtyUtils.showShort(mActivity, "修改密码成功", false);
        finish();
    }
}
