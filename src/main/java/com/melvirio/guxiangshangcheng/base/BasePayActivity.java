/*
 * Base activity for payment screens: it builds the pay-type dialog and the WXPay helper in
 * onCreate and registers itself as the listener for both. The request methods submit an order to
 * the server, parse the reply into YuPayYueBean, copy the first data element into a new PayOrder
 * and pass it to getPayType. getPayType dispatches on the numeric pay type. Outcome callbacks from
 * balance payment and WXPay lead to the abstract paySuccess or payFailed, followed by payFinish.
 * On each resume the member balance is reloaded unless isPay is set, and the result is pushed into
 * the dialog.
 */
package com.melvirio.guxiangshangcheng.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;

import com.android.volley.VolleyError;
import com.melvirio.guxiangshangcheng.bean.PayOrder;
import com.melvirio.guxiangshangcheng.bean.UserInfo;
import com.melvirio.guxiangshangcheng.bean.YuPayYueBean;
import com.melvirio.guxiangshangcheng.constant.Constant;
import com.melvirio.guxiangshangcheng.dialog.PayTypeDialog;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.wxapi.WXPay;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public abstract class BasePayActivity<P extends BasePresenter> extends BaseActivity<P>
        implements PayTypeDialog.OnGetPayTypeListener, WXPay.OnWxPayResultListener {

    /**
     * Receives the refreshed balance through setBalance and reports the chosen pay type back
     * through getPayType.
     */
    public PayTypeDialog dialogPay;
    /**
     * Its result listener is this activity, so the initWx and payWx callbacks below come from it.
     */
    public WXPay mWXPay;

    /**
     * Kept off-screen: it is never added to a layout in this class and is only used to load the
     * type 2 payment URL.
     */
    private WebView webView;

    /**
     * Read only in onResume here; while true, the balance reload on resume is skipped.
     */
    protected boolean isPay;
    protected double balance;// 账户余额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog and WebView must exist before onResume calls getBalance and before getPayType
        // is used; onCreate runs first in the lifecycle, so this order holds.
        dialogPay = new PayTypeDialog(mActivity);
        dialogPay.setOnPayTypeListener(this);
        mWXPay = new WXPay(mActivity);
        mWXPay.setOnWxPayResultListener(this);
        webView=new WebView(mActivity);
    }

    @Override
    public void getPayType(int type, String payPwd, PayOrder payOrder) {
        // The request methods below always pass a new non-null PayOrder, so a null order here
        // means no order exists yet, and the choice is handed to the subclass's addPayOrder.
        if (payOrder == null) {
            addPayOrder(type, payPwd);
            return;
        }
        // 1=余额钱包;2=支付宝;3=微信;
        switch (type) {
            case 1:// 余额钱包
                // From the handlers below, type 1 arrives here only after the server answered code
                // "200", so success is reported without another request.
                payBalanceSuccess();
                break;
            case 2:// 支付宝
                // Enables wide viewport and overview mode, then loads code_url, which is filled
                // only by the onSuccessResponse handlers.
                WebSettings webSettings = webView.getSettings();
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webView.loadUrl(payOrder.code_url);
                break;
            case 3:
                // Launches the release build of the mini program, with order_no appended to the
                // REQ_PATH constant; order_no is filled only in the type 3 branch of the
                // onResponse handlers.
                IWXAPI api = WXAPIFactory.createWXAPI(mActivity, Constant.WX_APPID);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = Constant.REQ_USERNAME;//填小程序原始id
                req.path = Constant.REQ_PATH + payOrder.order_no;//拉起小程序页面的可带参路径
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 0表示正式版，1表示测试版，2表示体验版
                api.sendReq(req);
                break;
        }
        // Also reached for a type other than 1, 2 or 3, which matches no case and only hides the
        // loading indicator.
        dismissLoading();
    }

    /**
     * Called from getPayType when no PayOrder exists yet, with the selected type and the password
     * entered in the dialog.
     */
    public abstract void addPayOrder(int payType, String payPwd);

    /**
     * 余额支付，请求失败时按支付失败处理
     */
    public void payOrders(String orderId, String orderNo, int payType, String pass) {
        showLoading("正在支付...");
        ZmStringRequest request = new ZmStringRequest(null, null, new VolleySuccessListener(this, "余额支付", 3) {

            @Override
            public void onResponse(String result) {
            }

            @Override
            public void onSuccessResponse(String result) {

            }
        }, new VolleyErrorListener(this, "余额支付") {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request counts as a failed balance payment: it hides the loading
                // indicator, shows a toast, then calls payFailed and payFinish.
                payBalanceFailed();
            }
        });
        ZmVolley.request(request, REQUEST_TAG);
    }

    /**
     * 订单支付
     */
    public void setPayOrder(String ids, int payType, String pass) {
        // The server expects orderId, payType and an optional payPassword; TextUtils.isEmpty skips
        // the password for both null and "".
        String url = "https://admin.shop.example/rest/goodsOrderToPay";
        Map<String, String> params = API.getParams("orderId", ids);
        params.put("payType", payType + "");
        if (!TextUtils.isEmpty(pass)) {
            params.put("payPassword", pass);
        }
        ZmStringRequest request = new ZmStringRequest(url, params, new VolleySuccessListener(this, "订单支付", 3) {
            @Override
            public void onSuccessResponse(String result) {
                // Only the first data element is used: json receives its string form and code_url
                // its payment URL, and the password passed on is empty.
                Gson gson = new Gson();
                YuPayYueBean pay = gson.fromJson(result, YuPayYueBean.class);
                PayOrder payOrder = new PayOrder();
                if (pay.getData() != null && pay.getData().size() > 0) {
                    payOrder.json = pay.getData().get(0) + "";
                    payOrder.code_url = pay.getData().get(0).getCodeUrl();
                }
                getPayType(payType, "", payOrder);
            }

            @Override
            public void onResponse(String result) {
                // Types 1 and 3 handle the raw reply here and show the server message at once; the
                // order proceeds only on code "200". Any other type is handed to the parent
                // listener.
                if (payType == 3 || payType == 1) {
                    Gson gson = new Gson();
                    YuPayYueBean pay = gson.fromJson(result, YuPayYueBean.class);
                    PayOrder payOrder = new PayOrder();
                    AtyUtils.showShort(mActivity, pay.getMessage(), false);
                    // Only type 3 copies the order number, which the mini-program path needs; for
                    // type 1 the PayOrder stays empty because case 1 reads nothing from it.
                    if (payType == 3 && pay.getData() != null && pay.getData().size() > 0) {
                        payOrder.json = pay.getData().get(0) + "";
                        payOrder.order_no = "" + pay.getData().get(0).getOrderNo();
                    }
                    if (pay.getCode().equals("200")) {
                        getPayType(payType, "", payOrder);
                    } else {
                        AtyUtils.showShort(mActivity, pay.getMessage(), false);
                    }
                } else {
                    super.onResponse(result);
                }
            }
        }, new VolleyErrorListener(this));
        ZmVolley.request(request, getRequestTag());
    }

    /**
     * 我的订单支付
     */
    public void payMyOrder(int payType, String shrenName, String shrenPhone, String shrenAdress, String orderId, String pass) {
        // The current user is the member; the receiver's name, phone and address travel as shren,
        // shdh and shdz, and orderId as orderItemList.
        IBaseView baseView = mActivity;
        String url = "https://admin.shop.example/rest/submitOrder";
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("payType", payType + "");
        params.put("shren", shrenName);
        params.put("shdh", shrenPhone);
        params.put("shdz", shrenAdress);
        params.put("orderItemList", orderId);
        // Only balance payment (type 1) sends payPassword.
        if (payType == 1) {
            params.put("payPassword", pass);
        }
        ZmStringRequest request = new ZmStringRequest(url, params, new VolleySuccessListener(baseView, "订单支付", 3) {
            @Override
            public void onSuccessResponse(String result) {

                Gson gson = new Gson();
                YuPayYueBean pay = gson.fromJson(result, YuPayYueBean.class);
                PayOrder payOrder = new PayOrder();
                if (pay.getData() != null && pay.getData().size() > 0) {
                    // Unlike setPayOrder, json holds the element's nested getData() value, not the
                    // element itself.
                    payOrder.json = pay.getData().get(0).getData() + "";
                    payOrder.code_url = pay.getData().get(0).getCodeUrl();
                }
                getPayType(payType, "", payOrder);
            }

            @Override
            public void onResponse(String result) {
                if (payType == 3 || payType == 1) {
                    Gson gson = new Gson();
                    YuPayYueBean pay = gson.fromJson(result, YuPayYueBean.class);
                    PayOrder payOrder = new PayOrder();
                    if (payType == 3 && pay.getData() != null && pay.getData().size() > 0) {
                        payOrder.json = pay.getData().get(0).getData() + "";
                        payOrder.order_no = "" + pay.getData().get(0).getOrderNo();
                    }
                    if (pay.getCode().equals("200")) {
                        getPayType(payType, "", payOrder);
                    } else {
                        AtyUtils.showShort(mActivity, pay.getMessage(), false);
                    }
                } else {
                    super.onResponse(result);
                }
            }
        }, new VolleyErrorListener(baseView));
        // Sent without a request tag, unlike setPayOrder and getBalance.
        ZmVolley.request(request);
    }

    /**
     * 为好友提交订单并支付
     */
    public void payTeammateOrder(int payType, String shrenName, String shrenPhone, String shrenAdress, String orderId, String memberId, String pass) {
        // Same submitOrder call as payMyOrder, except that the method's memberId argument is the
        // friend and goes out as friendId, while the memberId key still carries the current user's
        // id.
        IBaseView baseView = mActivity;
        String url = "https://admin.shop.example/rest/submitOrder";
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("payType", payType + "");
        params.put("shren", shrenName);
        params.put("shdh", shrenPhone);
        params.put("shdz", shrenAdress);
        params.put("friendId", memberId);
        params.put("orderItemList", orderId);
        if (payType == 1) {
            params.put("payPassword", pass);
        }
        ZmStringRequest request = new ZmStringRequest(url, params, new VolleySuccessListener(baseView, "订单支付", 3) {
            @Override
            public void onSuccessResponse(String result) {
                Gson gson = new Gson();
                YuPayYueBean pay = gson.fromJson(result, YuPayYueBean.class);
                PayOrder payOrder = new PayOrder();
                if (pay.getData() != null && pay.getData().size() > 0) {
                    payOrder.json = pay.getData().get(0).getData() + "";
                    payOrder.code_url = pay.getData().get(0).getCodeUrl();
                }
                getPayType(payType, "", payOrder);
            }

            @Override
            public void onResponse(String result) {
                if (payType == 3 || payType == 1) {
                    Gson gson = new Gson();
                    YuPayYueBean pay = gson.fromJson(result, YuPayYueBean.class);
                    PayOrder payOrder = new PayOrder();
                    if (payType == 3 && pay.getData() != null && pay.getData().size() > 0) {
                        payOrder.json = pay.getData().get(0).getData() + "";
                        payOrder.order_no = "" + pay.getData().get(0).getOrderNo();
                    }
                    if (pay.getCode().equals("200")) {
                        getPayType(payType, "", payOrder);
                    } else {
                        AtyUtils.showShort(mActivity, pay.getMessage(), false);
                    }
                } else {
                    super.onResponse(result);
                }
            }
        }, new VolleyErrorListener(baseView));
        ZmVolley.request(request);
    }

    /**
     * Every outcome path in this class calls payFinish last, after paySuccess or payFailed.
     */
    private void payBalanceSuccess() {
        dismissLoading();
        paySuccess();
        payFinish();
    }

    private void payBalanceFailed() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付失败", false);
        payFailed();
        payFinish();
    }

    /**
     * Unlike the other callbacks here, it calls neither paySuccess, payFailed nor payFinish, so
     * the subclass is told nothing at this step.
     */
    @Override
    public void initWxOrderSuccess() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "生成预支付订单成功", false);
    }

    @Override
    public void initWxOrderFailed() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "生成预支付订单失败", false);
        payFailed();
        payFinish();
    }

    @Override
    public void payWxSuccess() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付成功", false);
        paySuccess();
        payFinish();
    }

    @Override
    public void payWxFailed() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付失败", false);
        payFailed();
        payFinish();
    }

    /**
     * A cancelled WeChat payment is treated like a failure: payFailed, then payFinish.
     */
    @Override
    public void payWxCancel() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付取消", false);
        payFailed();
        payFinish();
    }

    /**
     * Called from payBalanceSuccess and payWxSuccess.
     */
    public abstract void paySuccess();

    /**
     * Called from payBalanceFailed, initWxOrderFailed, payWxFailed and payWxCancel.
     */
    public abstract void payFailed();

    /**
     * Called right after each of the six paySuccess and payFailed calls.
     */
    public abstract void payFinish();

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen, for example after the mini program closes, reloads the balance
        // whenever isPay is false.
        if (!isPay) {
            getBalance();
        }
    }

    /**
     * Closing the pay dialog needs no action here, whether or not it was cancelled.
     */
    @Override
    public void onDismiss(boolean isCancel) {
    }

    /**
     * 加载余额
     */
    private void getBalance() {
        // Queries memberInfo by the current user id; the listener parses the reply into a list of
        // UserInfo.
        Map<String, String> params = API.getParams("id", API.getUserId());
        ZmStringRequest request = new ZmStringRequest("https://admin.shop.example/rest/memberInfo", params,
                new VolleyDatasListener<UserInfo>(this, UserInfo.class) {
                    @Override
                    public void onDatasResponse(List<UserInfo> infos) {
                        // Only the first record is saved, and setBalance runs afterwards so it
                        // reads the freshly saved data.
                        infos.get(0).saveUserInfo(mActivity);
                        setBalance();
                    }

                    @Override
                    public void onResponse(String result) {
                        super.onResponse(result);
                    }
                }, new VolleyErrorListener(this));
        ZmVolley.request(request, REQUEST_TAG);
    }

    protected void setBalance() {
        // Nothing is pushed to the dialog when the user is not logged in.
        if (API.isLogin()) {
            // The stored value is cast to String and must parse as a double; for example, "12.50"
            // gives a balance of 12.5.
            String account = (String) SpUtils.getData(mActivity, "account", "");
            dialogPay.setBalance(Double.valueOf(account));
        }
    }
}
