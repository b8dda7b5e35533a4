/*
 * Abstract base for dialogs that cannot be closed by touching outside or pressing back. The
 * constructor stores the context and callback, registers the instance on the event bus and has the
 * subclass build its Dialog through initDialog(Context), usually with one of the layout helpers,
 * which all end in the seven-argument initDialog. showDialog and dismissDialog act only when the
 * visible state would change. The loading and keyboard methods are thin helpers for subclasses.
 */
package com.melvirio.guxiangshangcheng.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.melvirio.aframework.dialog.AfDialog;
import cn.melvirio.aframework.dialog.DefaultLoadingDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;

import com.melvirio.guxiangshangcheng.R;

import zm.bus.event.BusProvider;

public abstract class BaseNoOutDialog implements OnClickListener {

    public Context context;
    /**
     * Set once in the constructor from the subclass's initDialog result; every show, dismiss and
     * listener call goes through it.
     */
    public Dialog dialog;
    protected OnCallbackListener onCallbackListener;
    private OnDismissListener onDismissListener;

    protected BaseNoOutDialog() {}

    public BaseNoOutDialog(Context context) {
        this(context, null);
    }

    public BaseNoOutDialog(Context context, OnCallbackListener onCallbackListener) {
        this.context = context;
        this.onCallbackListener = onCallbackListener;
        // initDialog runs inside this constructor, before the subclass's own field initializers
        // and constructor body, so a subclass field with an initializer is assigned again after
        // initDialog returns, replacing whatever initDialog stored in it.
        BusProvider.getInstance().register(this);
        dialog = initDialog(context);
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    public abstract Dialog initDialog(Context context);

    public void showDialog() {
        dialog.setCanceledOnTouchOutside(false);   //設定對話框在觸發 outside 事件時不會關閉
		dialog.setCancelable(false);    //按返回鍵時對話框不會關閉
        // Show is skipped when the dialog is already visible, so calling this twice shows it once.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        // With no dialog the listener is neither stored nor attached.
        if (dialog != null) {
            this.onDismissListener = onDismissListener;
            dialog.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * Empty default, so subclasses that never use this as a click listener need not override it.
     */
    @Override
    public void onClick(View v) {

    }

    public void showLoading(CharSequence msg) {
        DefaultLoadingDialog.getInstance().showLoading(context, msg);
    }

    public void dismissLoading() {
        DefaultLoadingDialog.getInstance().dismissLoading();
    }

    public void requestFocus(EditText et) {
        if (et != null) {
            et.requestFocus();
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state, so it opens the keyboard only if it was
            // hidden.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public Dialog initWrapDialog(View contentView, Context context, int gravity, int animation) {
        // All the helpers use a 0.6 dim behind the window and differ only in gravity, animation
        // and size.
        return initDialog(contentView, context, gravity, animation,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.6f);
    }

    public Dialog initMatchDialog(View contentView, Context context, int gravity, int animation) {
        return initDialog(contentView, context, gravity, animation,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.6f);
    }

    public Dialog initMatchWrapDialog(View contentView, Context context, int gravity, int animation) {
        return initDialog(contentView, context, gravity, animation,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.6f);
    }

    public Dialog initWrapMatchDialog(View contentView, Context context, int gravity, int animation) {
        return initDialog(contentView, context, gravity, animation,
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0.6f);
    }

    @SuppressWarnings("deprecation")
    public Dialog initCenterToastDialog(View contentView, Context context) {
        // Centered, full width and as tall as its content, with the toast animation.
        return initDialog(contentView, context, Gravity.CENTER, android.R.style.Animation_Toast,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.6f);
    }

    @SuppressWarnings("deprecation")
    public Dialog initBottomInputMethodDialog(View contentView, Context context) {
        // Anchored to the bottom, full width and content height, with the input-method animation.
        return initDialog(contentView, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.6f);
    }

    public Dialog initDialog(View contentView, Context context, int gravity, int animation,
                             int width, int height, float dimAmount) {
        // The window attributes are changed after setContentView and applied back with
        // setAttributes; the animation is set on the window separately.
        Dialog dialog = new AfDialog(context, R.style.SimpleDialog);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = gravity;
        lp.width = width;
        lp.height = height;
        lp.dimAmount = dimAmount;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(animation);
        return dialog;
    }

}
