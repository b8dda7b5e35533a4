// Stand-in for the maker's framework (not served by any registry): a confirm/cancel prompt.
package cn.melvirio.aframework.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.melvirio.aframework.listener.DefaultHintDialogListener;

public class DefaultHintDialog {

    private final Context context;
    private AlertDialog dialog;

    public DefaultHintDialog(Context context) {
        this.context = context;
    }

    public void showHintDialog2(String message, DefaultHintDialogListener listener) {
        showHintDialog2(null, message, listener);
    }

    public void showHintDialog2(String title, String message, final DefaultHintDialogListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.clickConfirmButton();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.clickCancelButton();
                        }
                    }
                })
                .create();
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
