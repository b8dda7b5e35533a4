// Stand-in for the maker's framework (not served by any registry): the framework's plain Dialog.
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;

public class AfDialog extends Dialog {

    public AfDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
