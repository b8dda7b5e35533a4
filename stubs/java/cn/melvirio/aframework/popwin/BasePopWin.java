// Stand-in for the maker's framework (not served by any registry): base of the app's pop-up windows;
// the subclass builds its PopupWindow in initPop, called from the constructor.
package cn.melvirio.aframework.popwin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.melvirio.aframework.listener.OnCallbackListener;

public abstract class BasePopWin implements View.OnClickListener {

    public Context context;
    public PopupWindow pop;
    protected OnCallbackListener onCallbackListener;

    public BasePopWin(Context context, OnCallbackListener onCallbackListener) {
        this.context = context;
        this.onCallbackListener = onCallbackListener;
        pop = initPop(context);
    }

    public abstract PopupWindow initPop(Context context);

    /** Full width, content height; a touch outside closes it. */
    public PopupWindow initMatchWrapPop(View contentView) {
        PopupWindow window = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return window;
    }

    public void showAsDown(View anchor) {
        if (pop != null && !pop.isShowing()) {
            pop.showAsDropDown(anchor, 0, 0);
        }
    }

    public void dismissPop() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }
}
