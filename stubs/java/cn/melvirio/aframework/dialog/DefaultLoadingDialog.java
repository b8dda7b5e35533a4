// Stand-in for the maker's framework (not served by any registry): the one loading dialog of the app.
package cn.melvirio.aframework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DefaultLoadingDialog {

    private static final DefaultLoadingDialog INSTANCE = new DefaultLoadingDialog();
    private Dialog dialog;
    private TextView message;

    public static DefaultLoadingDialog getInstance() {
        return INSTANCE;
    }

    /** Shows msg under a spinner; needs an Activity context (others are ignored). */
    public void showLoading(Context context, CharSequence msg) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null || dialog.getOwnerActivity() != context) {
            dismissLoading();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(pad, pad, pad, pad);
            layout.addView(new ProgressBar(context));
            message = new TextView(context);
            layout.addView(message);
            dialog = new AfDialog(context, android.R.style.Theme_Dialog);
            dialog.setOwnerActivity((Activity) context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(layout);
        }
        message.setText(msg);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            Activity owner = dialog.getOwnerActivity();
            if (owner == null || !owner.isDestroyed()) {
                dialog.dismiss();
            }
        }
    }
}
