/*
 * Centered agreement dialog. showHintDialog1 fills the title and message and keeps the listener
 * for that showing, and each of the two buttons only forwards its tap to that listener.
 */
package com.melvirio.guxiangshangcheng.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.DefaultHintDialogListener;

import com.melvirio.guxiangshangcheng.R;

/**
 * 用户协议对话框: it cannot be cancelled and its buttons only tell the listener, so the caller
 * decides when it closes (dismissDialog).
 */
public class DefaultPolicyDialog extends BaseNoOutDialog {

    private TextView tv_hint_title;
    /** 协议内容; the caller sets its movement method and gravity */
    public TextView tv_hint_message;
    /**
     * Replaced on every showHintDialog1; before the first show it is null.
     */
    private DefaultHintDialogListener listener;

    public DefaultPolicyDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_policy, null);
        tv_hint_title = view.findViewById(R.id.tv_hint_title);
        tv_hint_message = view.findViewById(R.id.tv_hint_message);
        view.findViewById(R.id.tv_hint_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_hint_confirm).setOnClickListener(this);
        return initCenterToastDialog(view, context);
    }

    public void showHintDialog1(String title, CharSequence message, DefaultHintDialogListener listener) {
        this.listener = listener;
        tv_hint_title.setText(title);
        tv_hint_message.setText(message);
        showDialog();
    }

    @Override
    public void onClick(View v) {
        // With no listener a tap neither reports anything nor closes the dialog.
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_hint_cancel:
                listener.clickCancelButton();
                break;
            case R.id.tv_hint_confirm:
                listener.clickConfirmButton();
                break;
        }
    }
}
