/*
 * Sends SMS verification-code requests and checks entered codes against the shop's REST endpoints
 * through ZmVolley, reporting results to optional callback views. Each method builds a parameter
 * map from phone and codeType, wraps it in a ZmStringRequest with success and error listeners, and
 * queues it under the caller's request tag. getSenVeriFicaTionCode also stores the server's
 * inviteCode in the static code field shared by all callers.
 */
package com.melvirio.guxiangshangcheng.utils;

import android.app.Activity;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;

import com.alibaba.fastjson.JSON;
import com.melvirio.guxiangshangcheng.bean.VeriFicaTionBean;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.VerificationSendView;
import com.melvirio.guxiangshangcheng.view.VerificationView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class VerificationUtil {

    /**
     * Shared across all calls of getSenVeriFicaTionCode: cleared at the start of each call, and
     * set only when a reply carries status "200".
     */
    private static String code;

    /**
     * 获取发送验证码(服务器,验证码类型,手机号码,验证码码)
     *
     * @param codeType 验证码类型
     * @param phone    手机号码
     */
    public static void getSendVerificaTion(IBaseView iBaseView, int codeType, String phone, final VerificationSendView verificationSendView) {
        iBaseView.showLoading("正在发送验证码.....");
        Map<String, String> params = API.getParams("phone", phone);
        params.put("codeType", codeType + "");
        String url = "https://admin.shop.example/rest/getSysSmsCode";
        // On success this only tells the view to proceed; a null view is tolerated and simply not
        // notified.
        ZmStringRequest request = new ZmStringRequest(url, params, new VolleySuccessListener(iBaseView, "发送验证码", 3) {
            @Override
            public void onSuccessResponse(String response) {
                if (verificationSendView != null) {
                    verificationSendView.setVerification();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }
        }, new VolleyErrorListener(iBaseView));
        ZmVolley.request(request, iBaseView.getRequestTag());
    }

    /**
     * 获取发送验证码(服务器,验证码类型,手机号码,验证码码)
     *
     * @param codeType 验证码类型
     * @param phone    手机号码
     */
    public static String getSenVeriFicaTionCode(final Activity mActivity, IBaseView iBaseView, int codeType, String phone, final VerificationSendView verificationSendView) {
        // Clearing first means a reply that fails or has not arrived leaves an empty string rather
        // than an earlier call's code.
        code = "";
        iBaseView.showLoading("正在发送验证码.....");
        Map<String, String> params = API.getParams("phone", phone);
        params.put("codeType", codeType + "");
        String url = "https://admin.shop.example/rest/getSysSmsCode";
        ZmStringRequest request = new ZmStringRequest(url, params, new VolleySuccessListener(iBaseView, "发送验证码", 3) {
            @Override
            public void onResponse(String response) {
            	// This override replaces the listener's default handling without calling super, so
            	// it dismisses the loading indicator and reads the status itself;
            	// onSuccessResponse below is left empty for that reason.
            	mView.dismissLoading();
                // Only the string status "200" counts as success; any other status shows the
                // server's message field as a short toast.
                if (JSON.parseObject(response).getString("code").equals("200")) {
                    List<VeriFicaTionBean> verifications = API.parseJson(response, VeriFicaTionBean.class);
                    // Only the first bean of the parsed list is used, both for the shared field
                    // and for the view.
                    code = verifications.get(0).inviteCode;
                    if (verificationSendView != null) {
                        verificationSendView.setContInViteCode(verifications.get(0).inviteCode);
                        verificationSendView.setVerification();
                    }
                } else {
                    String message = JSON.parseObject(response).getString("message");
                    AtyUtils.showShort(mActivity, message, false);
                }
            }

            @Override
            public void onSuccessResponse(String response) {

            }
        }, new VolleyErrorListener(iBaseView));
        ZmVolley.request(request, iBaseView.getRequestTag());
        // Returns code as it stands when this line runs, which may still be the empty string set
        // above.
        return code;
    }

    /**
     * 发送验证码到服务器,和服务器返回的验证码进行校验（验证码,手机号码,验证码类型,验证码）
     *
     * @param verificationCode 验证码
     * @param codeType         验证码类型
     * @param phone            手机号码
     */
    public static void getVerificaTionCode(IBaseView iBaseView, final VerificationView verificationView, String phone, int codeType, String verificationCode) {
        // Unlike the two send methods, no loading indicator is shown here; phone, codeType and the
        // entered code go to the check endpoint.
        Map<String, String> params = API.getParams("phone", phone);
        params.put("codeType", codeType + "");
        params.put("code", verificationCode);
        String url = "https://admin.shop.example/rest/checkSysSmsCode";
        ZmStringRequest request = new ZmStringRequest(url, params, new VolleySuccessListener(iBaseView, "校验验证码", 3) {
            @Override
            public void onSuccessResponse(String response) {

                // The view gets no data from the reply, only the signal that the check succeeded;
                // a null view is skipped.
                if (verificationView != null) {
                    verificationView.setVerificationMessage();
                }

            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }
        }, new VolleyErrorListener(iBaseView));
        ZmVolley.request(request, iBaseView.getRequestTag());

    }
}
