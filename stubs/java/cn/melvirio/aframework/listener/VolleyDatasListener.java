// Stand-in for the maker's framework (not served by any registry): Volley reply listener that parses the
// envelope's data into beans.
package cn.melvirio.aframework.listener;

import java.util.List;

import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.view.IBaseView;

/**
 * title and type as in VolleySuccessListener. On code "200" the data (an array, or one object) is
 * parsed into a list, empty when there is no data, and handed to onDatasResponse.
 */
public abstract class VolleyDatasListener<T> extends VolleySuccessListener {

    protected Class<T> cls;

    public VolleyDatasListener(IBaseView view, Class<T> cls) {
        this(view, "", TOAST_FAILURE, cls);
    }

    public VolleyDatasListener(IBaseView view, String title, Class<T> cls) {
        this(view, title, TOAST_FAILURE, cls);
    }

    public VolleyDatasListener(IBaseView view, String title, int type, Class<T> cls) {
        super(view, title, type);
        this.cls = cls;
    }

    @Override
    public void onSuccessResponse(String response) {
        onDatasResponse(JsonUtils.parseJson(response, cls));
    }

    public abstract void onDatasResponse(List<T> datas);
}
