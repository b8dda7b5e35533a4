// Stand-in for the maker's framework (not served by any registry): Volley reply listener that parses the
// envelope's data into beans.
package cn.melvirio.aframework.listener;

import android.text.TextUtils;

import com.android.volley.Response;

import java.util.List;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.view.IBaseView;

/**
 * title and type as in VolleySuccessListener. On code "200" the data (an array, or one object) is
 * parsed into a list, empty when there is no data, and handed to onDatasResponse.
 */
public abstract class VolleyDatasListener<T> implements Response.Listener<String> {

    protected IBaseView mView;
    protected String title;
    protected int type;
    protected Class<T> cls;

    public VolleyDatasListener(IBaseView view, Class<T> cls) {
        this(view, "", VolleySuccessListener.TOAST_FAILURE, cls);
    }

    public VolleyDatasListener(IBaseView view, String title, Class<T> cls) {
        this(view, title, VolleySuccessListener.TOAST_FAILURE, cls);
    }

    public VolleyDatasListener(IBaseView view, String title, int type, Class<T> cls) {
        this.mView = view;
        this.title = title;
        this.type = type;
        this.cls = cls;
    }

    @Override
    public void onResponse(String response) {
        if (mView != null) {
            mView.dismissLoading();
        }
        AtyUtils.i(TextUtils.isEmpty(title) ? "Volley" : title, response);
        boolean ok = JsonUtils.filterJson(response);
        VolleySuccessListener.toast(response, type & (ok ? VolleySuccessListener.TOAST_SUCCESS
                : VolleySuccessListener.TOAST_FAILURE));
        if (ok) {
            onDatasResponse(JsonUtils.parseJson(response, cls));
        }
    }

    public abstract void onDatasResponse(List<T> datas);
}
