/*
 * Changes the current user's login password. getUpdatePasswordMessage returns early without an
 * attached UpDatePasswordView and otherwise shows a loading message. It then posts the user id
 * with the old and new passwords. On success it calls setUpDatePasswordMessage, and failures go to
 * a VolleyErrorListener bound to the same view.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.UpDatePasswordView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UpDatePasswordPresenter extends BasePresenter {

    UpDatePasswordView passwordView;

    @Override
    public void onAttach(IBaseView view) {
        if (view != null) {
            // Casting to UpDatePasswordView throws ClassCastException for any other view type.
            this.passwordView = (UpDatePasswordView) view;
        }
    }

    @Override
    public void onDetach() {
        if (passwordView != null) {
            passwordView = null;
        }
    }

    public void getUpdatePasswordMessage(String oldPassword, String newPassword) {
        if (passwordView == null) return;
        passwordView.showLoading("正在修改密码....");
        // The user id goes under "id", and the request sends the keys spelled oldPassWord and
        // newPassWord.
        Map<String, String> params = API.getParams("id", API.getUserId());
        params.put("oldPassWord", oldPassword);
        params.put("newPassWord", newPassword);
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/rest/updateLoginPassWord", params,
                new VolleySuccessListener(passwordView, "修改密码", 3) {

                    @Override
                    public void onSuccessResponse(String response) {
                        // Called only when VolleySuccessListener reports success, and nothing from
                        // the response body is passed on.
                        passwordView.setUpDatePasswordMessage();
                    }
                }, new VolleyErrorListener(passwordView));
        ZmVolley.request(request, passwordView.getRequestTag());
    }
}
