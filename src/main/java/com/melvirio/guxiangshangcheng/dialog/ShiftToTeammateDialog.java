/*
 * Shows a centered dialog with a grid password field and a button that requests a verification
 * code for the stored user phone. The typed text is kept in password. When the grid fills, or
 * confirm is tapped, the text goes to the callback with code 1, the grid is cleared and the dialog
 * closes. Once the code request reports back through setVerification, a Timer ticks once a second
 * into mainHandler. The handler counts secondsLeft down from 60 on the main thread and re-enables
 * the request button at zero.
 */
package com.melvirio.guxiangshangcheng.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.widget.gridpassword.GridPasswordView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.utils.VerificationUtil;
import com.melvirio.guxiangshangcheng.view.VerificationSendView;

import java.util.Timer;
import java.util.TimerTask;

public class ShiftToTeammateDialog extends BaseDialog implements GridPasswordView.OnPasswordChangedListener, VerificationSendView {

    private TextView tv_shiftto_huoqu, tv_shiftto_confirm;
    private GridPasswordView mGridPasswordView;
    int secondsLeft;
    /**
     * Updated on every keystroke, so confirm sends partial or empty text if the grid is not yet
     * full.
     */
    String password = "";
    private Timer timer;
    public ShiftToTeammateDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_shiftto_teammate, null);

        tv_shiftto_huoqu = view.findViewById(R.id.tv_shiftto_huoqu);

        mGridPasswordView = view.findViewById(R.id.mGridPasswordView);
        mGridPasswordView.setOnPasswordChangedListener(this);

        tv_shiftto_confirm = view.findViewById(R.id.tv_shiftto_confirm);

        tv_shiftto_huoqu.setOnClickListener(this);
        tv_shiftto_confirm.setOnClickListener(this);
        return initCenterToastDialog(view, context);
    }

    public void showShiftTo() {
        showDialog();
        mGridPasswordView.setForceInputViewGetFocus();
        mGridPasswordView.postDelayed(new Runnable() {
            public void run() {
            }
        }, 500);
    }

    @Override
    public void onInputFinish(String psw) {
        this.password = psw;
        if (onCallbackListener != null) {
            onCallbackListener.onCallback(1, psw);
        }
        // Cleared before dismissing so that a reopened dialog starts with an empty grid.
        mGridPasswordView.clearPassword();
        dismissDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_shiftto_confirm://确定

                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, password);
                }
                mGridPasswordView.clearPassword();
                dismissDialog();
                break;
            case R.id.tv_shiftto_huoqu://获取验证码
                secondsLeft = 60;
                String user_phone = (String) SpUtils.getData(context, "user_phone", "");
              // The dialog's context must implement IBaseView or this cast throws. Passing this
              // lets the request call back setVerification when it succeeds.
              VerificationUtil.getSendVerificaTion((IBaseView) context, 8, user_phone,this);
                break;


        }
    }
    @Override
    public void setVerification() {
        // Cancelling the old timer stops a second request from running two countdowns that each
        // decrement secondsLeft.
        if (timer != null) {
            timer.cancel();
        }
        tv_shiftto_huoqu.setEnabled(false);
        timer = new Timer();
        // The TimerTask runs off the main thread, so it only posts message 1 and leaves every view
        // change to mainHandler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mainHandler.sendEmptyMessage(1);
            }
        }, 1000, 1000);
    }

    /**
     * Created with no Looper argument, this Handler binds to the thread that constructs the
     * dialog, normally the main thread, so it can touch views.
     */
    Handler mainHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                secondsLeft--;
                // Starting from 60, the sixtieth tick, about 60 seconds after setVerification,
                // reaches 0 and stops the timer. Earlier ticks show 59 down to 1.
                if (secondsLeft==0){
                    timer.cancel();
                    tv_shiftto_huoqu.setText("重新发送");
                    tv_shiftto_huoqu.setEnabled(true);
                }else{
                    tv_shiftto_huoqu.setText(secondsLeft+"后重新获取");
                }
            }
        }
    };

    @Override
    public void onTextChanged(String psw) {
        this.password = psw;
    }

    @Override
    public void setContInViteCode(String code) {

    }
}
