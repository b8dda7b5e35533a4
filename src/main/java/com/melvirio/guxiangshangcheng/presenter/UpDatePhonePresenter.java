/*
 * Changes the current user's login phone number. After checking that an UpDatePhoneView is
 * attached, it shows a loading message. It posts the user id with the login password, the
 * verification code and the new phone, and calls setUpdatePhoneMessage once the request succeeds.
 * Errors go to a VolleyErrorListener for the same view.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.UpDatePhoneView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UpDatePhonePresenter extends BasePresenter {

    UpDatePhoneView phoneView;

    @Override
    public void onAttach(IBaseView view) {
        if (view != null) {
            // Casting to UpDatePhoneView throws ClassCastException for any other view type.
            this.phoneView = (UpDatePhoneView) view;
        }
    }

    @Override
    public void onDetach() {
        if (phoneView != null) {
            phoneView = null;
        }
    }

    public void getUpdatePhoneMessage(String loginPassword, String newPhone, String code) {
        if (phoneView == null) return;
        phoneView.showLoading("正在修改手机号....");
        // The user id key here is "id", and the new number is sent under "newLoginPhone".
        Map<String, String> params = API.getParams("id", API.getUserId());
        params.put("loginPassWord", loginPassword);
        params.put("code", code);
        params.put("newLoginPhone", newPhone);
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/rest/updateLoginPhone", params,
                new VolleySuccessListener(phoneView, "更改手机号", 3) {

                    @Override
                    public void onSuccessResponse(String response) {
                        // No response data reaches the view; it is only told that the change
                        // succeeded.
                        phoneView.setUpdatePhoneMessage();
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);

                    }
                }, new VolleyErrorListener(phoneView));
        ZmVolley.request(request, phoneView.getRequestTag());
    }
}
