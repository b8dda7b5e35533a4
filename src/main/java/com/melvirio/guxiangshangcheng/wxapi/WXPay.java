package com.melvirio.guxiangshangcheng.wxapi;

import android.content.Context;

import com.melvirio.guxiangshangcheng.constant.Constant;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付: registers the app with WeChat and holds the listener that is told the results of
 * creating a prepay order and of paying.
 */
public class WXPay {

    private OnWxPayResultListener listener;

    /**
     * The API object is used only to register the app. No field holds it.
     */
    public WXPay(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constant.WX_APPID);
        // Registers with the same ID the API was created with, so the two must match.
        api.registerApp(Constant.WX_APPID);
    }

    public void setOnWxPayResultListener(OnWxPayResultListener listener) {
        this.listener = listener;
    }

    public interface OnWxPayResultListener {
        void initWxOrderSuccess();

        void initWxOrderFailed();

        void payWxSuccess();

        void payWxFailed();

        void payWxCancel();
    }
}
