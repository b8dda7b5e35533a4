/*
 * Bottom dialog that shows a payment amount and collects a payment password through a
 * GridPasswordView. Once the grid is full, onInputFinish passes the password to the callback with
 * code 0, clears the grid so the next show starts empty, and closes the dialog; the close icon
 * dismisses without any callback.
 */
package com.melvirio.guxiangshangcheng.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.widget.gridpassword.GridPasswordView;

import com.melvirio.guxiangshangcheng.R;

/**
 * @desc 确认支付弹窗
 */
public class InputPayPwdDialog extends BaseDialog implements GridPasswordView.OnPasswordChangedListener {

    private GridPasswordView mGridPasswordView;
    private TextView tv_input_pay;

    public InputPayPwdDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_input_pay_pwd, null);
        mGridPasswordView = view.findViewById(R.id.mGridPasswordView);
        mGridPasswordView.setOnPasswordChangedListener(this);
        view.findViewById(R.id.iv_close_dialog).setOnClickListener(this);
        view.findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        tv_input_pay = view.findViewById(R.id.tv_input_pay);
        return initBottomInputMethodDialog(view, context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_dialog:
                dismissDialog();
                break;
        }
    }

    public void showInputPaPwd(String amount) {
        // The amount must be a numeric string, as Double.valueOf throws on anything else; the text
        // uses Double's own formatting, so "12.50" is shown as "¥12.5".
        Double dataDoubleValue = Double.valueOf(amount);
        tv_input_pay.setText("¥"+dataDoubleValue);
        showDialog();
        mGridPasswordView.setForceInputViewGetFocus();
        mGridPasswordView.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        },500);
    }

    @Override
    public void onTextChanged(String psw) {

    }

    @Override
    public void onInputFinish(String psw) {
        if (onCallbackListener != null) {
            onCallbackListener.onCallback(0, psw);
        }
        mGridPasswordView.clearPassword();
        dismissDialog();
    }

    /**
     * Same as showInputPaPwd without setting the amount, so the amount text from the previous call
     * stays on screen.
     */
    public void showInputPayPwdDialog() {
        showDialog();
        mGridPasswordView.setForceInputViewGetFocus();
        mGridPasswordView.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        },500);
    }
    public void showInput(GridPasswordView mGridPasswordView) {
        mGridPasswordView.requestFocus();
        // Asks the system input method to show the keyboard for the grid; SHOW_IMPLICIT marks the
        // request as not coming directly from the user, and the system may then leave the keyboard
        // hidden.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mGridPasswordView, InputMethodManager.SHOW_IMPLICIT);// 显示
    }
}
