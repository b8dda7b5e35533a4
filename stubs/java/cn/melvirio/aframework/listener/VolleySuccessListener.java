// Stand-in for the maker's framework (not served by any registry): Volley reply listener that checks the envelope.
package cn.melvirio.aframework.listener;

import android.text.TextUtils;

import com.android.volley.Response;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.view.IBaseView;

/**
 * title names the call in the log. type is a toast mode: bit 1 toasts the server message on
 * success, bit 2 on failure; the default is 2, the app passes 3 (both) or 2.
 * onResponse always dismisses the view's loading.
 */
public abstract class VolleySuccessListener implements Response.Listener<String> {

    public static final int TOAST_SUCCESS = 1;
    public static final int TOAST_FAILURE = 2;

    protected IBaseView mView;
    protected String title;
    protected int type;

    public VolleySuccessListener(IBaseView view) {
        this(view, "", TOAST_FAILURE);
    }

    public VolleySuccessListener(IBaseView view, String title, int type) {
        this.mView = view;
        this.title = title;
        this.type = type;
    }

    @Override
    public void onResponse(String response) {
        if (mView != null) {
            mView.dismissLoading();
        }
        AtyUtils.i(TextUtils.isEmpty(title) ? "Volley" : title, response);
        boolean ok = JsonUtils.filterJson(response);
        String message = JsonUtils.getMessage(response);
        if ((type & (ok ? TOAST_SUCCESS : TOAST_FAILURE)) != 0 && !TextUtils.isEmpty(message)) {
            AtyUtils.showShort(AfApplication.getAppContext(), message, false);
        }
        if (ok) {
            onSuccessResponse(response);
        }
    }

    public abstract void onSuccessResponse(String response);
}
