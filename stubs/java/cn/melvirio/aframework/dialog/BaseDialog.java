// Stand-in for the maker's framework (not served by any registry): base of the app's dialogs; the
// subclass builds its Dialog in initDialog, called from the constructor.
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import cn.melvirio.aframework.listener.OnCallbackListener;

public abstract class BaseDialog implements View.OnClickListener {

    public Context context;
    public Dialog dialog;
    protected OnCallbackListener onCallbackListener;

    public BaseDialog(Context context) {
        this(context, null);
    }

    public BaseDialog(Context context, OnCallbackListener onCallbackListener) {
        this.context = context;
        this.onCallbackListener = onCallbackListener;
        dialog = initDialog(context);
    }

    public abstract Dialog initDialog(Context context);

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @SuppressWarnings("deprecation")
    public Dialog initCenterToastDialog(View contentView, Context context) {
        return initDialog(contentView, context, Gravity.CENTER, android.R.style.Animation_Toast);
    }

    @SuppressWarnings("deprecation")
    public Dialog initBottomInputMethodDialog(View contentView, Context context) {
        return initDialog(contentView, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
    }

    /** Full width, content height, screen behind dimmed to 60%. */
    private static Dialog initDialog(View contentView, Context context, int gravity, int animation) {
        Dialog dialog = new AfDialog(context, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.6f;
        window.setAttributes(lp);
        window.setWindowAnimations(animation);
        return dialog;
    }
}
