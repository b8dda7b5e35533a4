// Stand-in for the maker's MVP framework (not served by any registry): loads list pages through Volley.
package cn.melvirio.aframework.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class PullToRefreshVolleyPresenter extends PullToRefreshPresenter {

    @Override
    public void loadPage() {
        if (mRefreshView == null) {
            return;
        }
        ZmVolley.request(new ZmStringRequest(mRefreshView.setUrl(), mRefreshView.setParams(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String body) {
                        if (mRefreshView != null) {
                            mRefreshView.onPageResponse(body);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mRefreshView != null) {
                            mRefreshView.onPageResponse(null);
                        }
                    }
                }), mRefreshView.getRequestTag());
    }
}
