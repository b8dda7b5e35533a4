/*
 * Requests a verification code for a VerifyPhoneVIew. getVerifyCode returns early when no view is
 * attached and otherwise shows a loading message. It builds the request from API.getParams with no
 * arguments, and on a parsed response hands a VerifyCode to setVerifyCode. Errors go to a
 * VolleyErrorListener given its own title and failure message.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.android.volley.VolleyError;
import com.melvirio.guxiangshangcheng.bean.VerifyCode;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.VerifyPhoneVIew;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class VerifyPhonePresenter extends BasePresenter {

    /**
     * Set by onAttach and cleared by onDetach, and checked before the request is built.
     */
    VerifyPhoneVIew phoneView;

    @Override
    public void onAttach(IBaseView view) {
        if (view != null) {
            // A view of another type throws ClassCastException at this cast.
            this.phoneView = (VerifyPhoneVIew) view;
        }
    }

    @Override
    public void onDetach() {
        if (phoneView != null) {
            phoneView = null;
        }
    }

    public void getVerifyCode(String phone, String bussinessMsg) {
        if (phoneView == null) return;
        phoneView.showLoading("正在发送验证码，请稍后...");
        Map<String, String> params = API.getParams();
        ZmStringRequest request = new ZmStringRequest(null, params,
                new VolleyDatasListener<VerifyCode>(phoneView, "获取验证码", 3, VerifyCode.class) {

                    @Override
                    public void onDatasResponse(List<VerifyCode> data) {
                        VerifyCode code = new VerifyCode();
                        phoneView.setVerifyCode(code);

                    }

                    @Override
                    public void onResponse(String result) {
                        super.onResponse(result);
                    }
                }, new VolleyErrorListener(phoneView, "获取验证码", "发送验证码失败，请稍后再试！") {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
        // Like most requests in these presenters, this one is tagged with the view's request tag.
        ZmVolley.request(request, phoneView.getRequestTag());
    }
}
