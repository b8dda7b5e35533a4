/*
 * Loads the current member's record for a UserWalletView. getUserInfo returns early when no view
 * is attached, shows a loading message, and requests the member record by user id. It passes the
 * first parsed UserInfo to setUserInfo. Errors go through a VolleyErrorListener bound to the view.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.UserInfo;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.UserWalletView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserWalletPresenter extends BasePresenter {

    UserWalletView walletView;

    @Override
    public void onAttach(IBaseView view) {
        if (view != null) {
            // Casting to UserWalletView throws ClassCastException for any other view type.
            this.walletView = (UserWalletView) view;
        }
    }

    @Override
    public void onDetach() {
        if (walletView != null) {
            walletView = null;
        }
    }

    public void getUserInfo() {
        if (walletView == null) return;
        walletView.showLoading("正在加载....");
        // The user id goes under "id", matching the member-record requests in ThirdPresenter and
        // UserInfoPresenter.
        Map<String, String> params = API.getParams("id", API.getUserId());
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/rest/memberInfo", params,
                new VolleyDatasListener<UserInfo>(walletView, UserInfo.class) {

                    @Override
                    public void onDatasResponse(List<UserInfo> data) {
                        // Any items after the first are ignored.
                        walletView.setUserInfo(data.get(0));
                    }
                    @Override
                    public void onResponse(String result) {
                        super.onResponse(result);
                    }
                }, new VolleyErrorListener(walletView));
        ZmVolley.request(request, walletView.getRequestTag());
    }


}
