/*
 * Loads the current member's profile and their shop application for a ThirdView. getUserInfo
 * fetches the member record without showing a loading message and passes the first item to
 * setUserInfo. setShopApply shows a loading message, requests the member's shop application, and
 * passes either the first application or null. Both methods return immediately when no view is
 * attached, and both tag their request with the view's request tag.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.ShopApplyBean;
import com.melvirio.guxiangshangcheng.bean.UserInfo;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.ThirdView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ThirdPresenter extends BasePresenter {

    ThirdView thirdView;

    @Override
    public void onAttach(IBaseView view) {
        if (view != null) {
            // A view that is not a ThirdView throws ClassCastException, and a null view is
            // ignored.
            this.thirdView = (ThirdView) view;
        }
    }

    @Override
    public void onDetach() {
        if (thirdView != null) {
            thirdView = null;
        }
    }

    public void getUserInfo() {
        if (thirdView == null) return;
        // The profile request sends the user id under "id", while the shop-application request
        // sends it under "memberId".
        Map<String, String> params = API.getParams("id", API.getUserId());
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/rest/memberInfo", params,
                new VolleyDatasListener<UserInfo>(thirdView, UserInfo.class) {

                    @Override
                    public void onDatasResponse(List<UserInfo> data) {
                        // Only the first parsed record reaches the view.
                        thirdView.setUserInfo(data.get(0));
                    }

                    @Override
                    public void onResponse(String result) {
                        super.onResponse(result);
                    }
                }, new VolleyErrorListener(thirdView));
        ZmVolley.request(request, thirdView.getRequestTag());
    }

    public void setShopApply() {
        if (thirdView == null) return;
        thirdView.showLoading("正在加载....");
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/rest/checkShopApply", params,
                new VolleyDatasListener<ShopApplyBean>(thirdView, ShopApplyBean.class) {

                    @Override
                    public void onDatasResponse(List<ShopApplyBean> data) {
                        // The loading message shown by setShopApply is dismissed explicitly here,
                        // before the view is updated.
                        thirdView.dismissLoading();
                        // The list size chooses the value passed: zero items passes null, while
                        // one or two items pass only the first.
                        if (data.size() >= 1) {
                            thirdView.setUserShopApply(data.get(0));
                        } else {
                            thirdView.setUserShopApply(null);
                        }
                    }

                    @Override
                    public void onResponse(String result) {
                        super.onResponse(result);
                    }
                }, new VolleyErrorListener(thirdView));
        ZmVolley.request(request, thirdView.getRequestTag());
    }
}
