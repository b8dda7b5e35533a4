// Stand-in for the maker's framework (not served by any registry): Volley error listener.
package cn.melvirio.aframework.listener;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;

/**
 * Dismisses the view's loading and toasts errorToast; without one, "title失败，请稍后再试！",
 * without a title "网络连接失败，请稍后再试！".
 */
public class VolleyErrorListener implements Response.ErrorListener {

    protected IBaseView mView;
    protected String title;
    protected String errorToast;

    public VolleyErrorListener(IBaseView view) {
        this(view, null, null);
    }

    public VolleyErrorListener(IBaseView view, String title) {
        this(view, title, null);
    }

    public VolleyErrorListener(IBaseView view, String title, String errorToast) {
        this.mView = view;
        this.title = title;
        this.errorToast = errorToast;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (mView != null) {
            mView.dismissLoading();
        }
        AtyUtils.i(TextUtils.isEmpty(title) ? "Volley" : title, String.valueOf(error));
        String text = !TextUtils.isEmpty(errorToast) ? errorToast
                : (TextUtils.isEmpty(title) ? "网络连接失败" : title + "失败") + "，请稍后再试！";
        AtyUtils.showShort(AfApplication.getAppContext(), text, false);
    }
}
