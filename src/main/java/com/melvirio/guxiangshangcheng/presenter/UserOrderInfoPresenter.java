/*
 * Fetches the details of one order for a UserOrderInfoView. getUserOrderInfo returns early when no
 * view is attached and otherwise shows a loading message. It posts the order id and passes the
 * first parsed UserOrderBean to setUserOrderInfo. Errors go to a VolleyErrorListener bound to the
 * view.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.UserOrderBean;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.UserOrderInfoView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserOrderInfoPresenter extends BasePresenter {

    UserOrderInfoView infoView;

    @Override
    public void onAttach(IBaseView view) {
        if (view != null) {
            // Casting to UserOrderInfoView throws ClassCastException for any other view type.
            this.infoView = (UserOrderInfoView) view;
        }
    }

    @Override
    public void onDetach() {
        if (infoView != null) {
            infoView = null;
        }
    }

    public void getUserOrderInfo(String orderId) {
        if (infoView == null) return;
        infoView.showLoading("正在获取订单详情....");
        // The parameters are seeded with the order id rather than the current user id.
        Map<String, String> params = API.getParams("orderId", orderId);
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/rest/goodsOrderInfo", params,
                new VolleyDatasListener<UserOrderBean>(infoView, UserOrderBean.class) {

                    @Override
                    public void onDatasResponse(List<UserOrderBean> data) {
                        // Only the first parsed record reaches the view, and any further items are
                        // ignored.
                        infoView.setUserOrderInfo(data.get(0));
                    }

                    @Override
                    public void onResponse(String result) {
                        // Overriding only to call super leaves the base listener's handling
                        // unchanged.
                        super.onResponse(result);
                    }
                }, new VolleyErrorListener(infoView));
        ZmVolley.request(request, infoView.getRequestTag());
    }
}
