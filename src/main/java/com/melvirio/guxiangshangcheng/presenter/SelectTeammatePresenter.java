/*
 * Searches for teammates of the current user by login phone and passes the results to an attached
 * SelectTeammateView. onAttach stores the view and onDetach clears it. getSelectTeammate does
 * nothing while no view is attached; otherwise it shows a loading message, posts the member id and
 * the phone, and lets ZmVolley deliver the parsed TeammateBean list back to the view.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.TeammateBean;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.SelectTeammateView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class SelectTeammatePresenter extends BasePresenter {

    /**
     * Held only between onAttach and onDetach, and checked before the request is built.
     */
    SelectTeammateView teammateView;

    @Override
    public void onAttach(IBaseView view) {
        if (view != null) {
            // A view of any other type throws ClassCastException here, and a null view leaves the
            // previous reference in place.
            this.teammateView = (SelectTeammateView) view;
        }
    }

    @Override
    public void onDetach() {
        if (teammateView != null) {
            teammateView = null;
        }
    }

    public void getSelectTeammate(String phone) {
        if (teammateView == null) return;
        teammateView.showLoading("正在搜索....");
        // API.getParams seeds the map with the current user's id under "memberId", and the phone
        // is then added as the search term.
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("searchLoginPhone", phone);
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/rest/selectFrindList", params,
                new VolleyDatasListener<TeammateBean>(teammateView, "正在搜索", 3, TeammateBean.class) {

                    @Override
                    public void onDatasResponse(List<TeammateBean> data) {
                        // The parsed list goes to the view unchanged, with no filtering or size
                        // check here.
                        teammateView.setTeammateBean(data);
                    }

                    @Override
                    public void onResponse(String result) {
                        super.onResponse(result);

                    }
                }, new VolleyErrorListener(teammateView));
        ZmVolley.request(request, teammateView.getRequestTag());
    }
}
