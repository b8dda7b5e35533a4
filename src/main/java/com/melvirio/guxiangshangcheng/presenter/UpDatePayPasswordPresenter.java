/*
 * Holds an UpDatePayPasswordView between onAttach and onDetach and builds one request whose
 * success calls setUpDatePayPasswordMessage on that view. Unlike the other presenters here, it
 * shows no loading message and submits the request to ZmVolley without a view tag.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.android.volley.VolleyError;
import com.melvirio.guxiangshangcheng.view.UpDatePayPasswordView;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UpDatePayPasswordPresenter extends BasePresenter {

    UpDatePayPasswordView passwordView;
    @Override
    public void onAttach(IBaseView view) {
        if (view != null) {
            // A view of any other type throws ClassCastException at this cast.
            this.passwordView = (UpDatePayPasswordView) view;
        }
    }

    @Override
    public void onDetach() {
        if (passwordView != null) {
            passwordView = null;
        }
    }

    public void getUpDatePayPasswordMessage(String payPassword) {
        if (passwordView == null) return;
        ZmStringRequest request = new ZmStringRequest(null, null,
                new VolleySuccessListener(passwordView) {

                    @Override
                    public void onSuccessResponse(String response) {
                        // The view is checked again inside the callback because the response can
                        // arrive after onDetach has cleared the field.
                        if (passwordView != null)
                        passwordView.setUpDatePayPasswordMessage();
                    }
                }, new VolleyErrorListener(passwordView){

            @Override
            public void onErrorResponse(VolleyError error) {
                // Error handling is left entirely to the base VolleyErrorListener bound to the
                // view.
                super.onErrorResponse(error);
            }
        });
        ZmVolley.request(request);
    }
}
