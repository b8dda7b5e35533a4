/*
 * Runs order payment for a list fragment whose host screen pays orders, offering balance, a
 * WebView-loaded payment URL and a WeChat mini-program as methods. PayTypeDialog and WXPay report
 * back through the listener methods here. getPayType is the hub: with no PayOrder it asks the
 * subclass to create one, and with a PayOrder it starts the chosen method. The order requests
 * parse their responses into a PayOrder and call getPayType again. The outcome reaches the
 * subclass through paySuccess or payFailed, each followed by payFinish.
 */
package com.melvirio.guxiangshangcheng.base;

import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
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

@SuppressWarnings("rawtypes")
public abstract class BasePayRecyclerFragment<T> extends BaseRecyclerFragment<T> implements PayTypeDialog.OnGetPayTypeListener,WXPay.OnWxPayResultListener {

	/**
	 * Created in initData; setBalance pushes the stored account figure into it, so it must exist
	 * before the balance request returns.
	 */
	public PayTypeDialog dialogPay;
	public WXPay mWXPay;
	protected double balance;
	/**
	 * Off-screen view used only for pay type 2, where the order's code_url is loaded into it.
	 */
	private WebView webView;

	public BasePayRecyclerFragment() {
		super();
	}

	/**
	 * The dialog and WXPay are built before getBalance starts, because the balance callback writes
	 * into dialogPay.
	 */
	@Override
	public void initData() {
		super.initData();


		dialogPay = new PayTypeDialog(mActivity);
		dialogPay.setOnPayTypeListener(this);
		mWXPay = new WXPay(mActivity);
		mWXPay.setOnWxPayResultListener(this);
		webView = new WebView(mActivity);

		getBalance();
	}

	@Override
	public void onDismiss(boolean isComplete) {


    }



	/**
	 * A null payOrder means no order exists yet, so the subclass's addPayOrder creates one. A
	 * non-null payOrder starts the payment: 1 reports a finished balance payment, 2 loads
	 * code_url, 3 opens the mini-program. Any other value starts nothing but still hides the
	 * loading view.
	 */
	@Override
	public void getPayType(int payType, String payPwd, PayOrder payOrder) {
		if (payOrder == null) {
			addPayOrder(payType, payPwd);
		} else {
			switch (payType) {
			case 1:
				// Reaching here with type 1 means the server already accepted the balance payment,
				// so success is reported without another request.
				payBalanceSuccess();
				break;
			case 2:
                    WebSettings webSettings = webView .getSettings();
                    webSettings.setUseWideViewPort(true);
                    webSettings.setLoadWithOverviewMode(true);
                    webView.loadUrl(payOrder.code_url);
                    break;
				case 3:
					//小程序支付
					IWXAPI wxapi = WXAPIFactory.createWXAPI(mActivity, Constant.WX_APPID);
					WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					req.userName = Constant.REQ_USERNAME;  // 小程序原始ID
					// The order number is appended to the configured page path so the mini-program
					// opens on this order. Only the type 3 branches of the onResponse handlers
					// fill order_no.
					req.path = Constant.REQ_PATH+payOrder.order_no;  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
					req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
					wxapi.sendReq(req);
					break;
			}
			dismissLoading();
		}
	}

	/**
	 * The order is fixed: hide loading, show the success toast, notify the subclass, then
	 * payFinish. payFinish runs after both success and failure.
	 */
	private void payBalanceSuccess() {
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付成功", false);
		paySuccess();
		payFinish();
	}

	private void payBalanceFailed() {
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付失败", false);
		payFailed();
		payFinish();
	}

	public abstract void paySuccess();

	public abstract void payFailed();

	public abstract void payFinish();

	public abstract void addPayOrder(int payType, String payPwd);

	/**
	 * Shows the loading view first, so each path that ends the request must hide it again. The
	 * error listener does this through payBalanceFailed.
	 */
	public void payOrders(String ids, String payPwd, int payType, String payPass) {
		showLoading("正在支付...");
		ZmStringRequest request = new ZmStringRequest(null, null, new VolleySuccessListener(this, "余额支付", 3) {

			@Override
			public void onSuccessResponse(String success) {
			}

			@Override
			public void onResponse(String result) {
			}
		}, new VolleyErrorListener(this, "余额支付") {

			@Override
			public void onErrorResponse(VolleyError error) {
				payBalanceFailed();
			}
		});
		ZmVolley.request(request, REQUEST_TAG);
	}

	/**
	 * payPassword is sent only when payPass is non-empty. Types 1 and 3 are handled in onResponse
	 * and any other type goes to the listener's default handling.
	 */
	public  void setPayOrder(String ids, final int payType, String payPass){
		Map<String,String> params = API.getParams("orderId", ids);
		params.put("payType",payType+"");
		params.put("memberId", API.getUserId());
		if(!TextUtils.isEmpty(payPass)){
			params.put("payPassword", payPass );
		}

		ZmStringRequest zmStringRequest = new ZmStringRequest("https://admin.shop.example/rest/goodsOrderToPay", params, new VolleySuccessListener(this, "订单支付", 3) {
			@Override
			public void onSuccessResponse(String success) {
				AtyUtils.i("测试支付", "是"+success);
				Gson gson = new Gson();

				YuPayYueBean yuPayYueBean = gson.fromJson(success, YuPayYueBean.class);

				// The PayOrder is always non-null, even with empty data, so getPayType takes the
				// payment branch and never returns to addPayOrder.
				PayOrder payOrder = new PayOrder();
				if (yuPayYueBean.getData()!=null && yuPayYueBean.getData().size()>0){
					// Concatenating with an empty string turns whatever getData returns into text
					// for the json field.
					payOrder.json =  "" + yuPayYueBean.getData().get(0).getData();
					payOrder.code_url =  yuPayYueBean.getData().get(0).getCodeUrl();
				}

				getPayType(payType, "", payOrder);
			}

			@Override
			public void onResponse(String result) {
				AtyUtils.i("测试支付", "是"+result);
				if (payType == 3 || payType==1){
					// Responses rejected by API.filterJson go to the default handling instead of
					// being parsed here.
					if (API.filterJson(result)) {
						Gson gson = new Gson();

						YuPayYueBean yuPayYueBean = gson.fromJson(result, YuPayYueBean.class);

						PayOrder payOrder = new PayOrder();
						if (payType == 3 && yuPayYueBean.getData() != null && yuPayYueBean.getData().size() > 0){
							payOrder.json =  "" + yuPayYueBean.getData().get(0).getData();
							payOrder.order_no =  "" + yuPayYueBean.getData().get(0).getOrderNo();
						}

						// Only a code of "200" goes on to payment. Any other code shows the
						// server's message and leaves the flow without calling paySuccess or
						// payFailed.
						if (yuPayYueBean.getCode().equals("200")){
							getPayType(payType, "", payOrder);
						}else {
							AtyUtils.showShort(mActivity, yuPayYueBean.getMessage(), false);
						}

					} else {
						super.onResponse(result);
					}
				} else {
					super.onResponse(result);
				}

			}
		},new VolleyErrorListener(this));
		// Tagged with getRequestTag(), unlike the submitOrder requests below, which are queued
		// without a tag.
		ZmVolley.request(zmStringRequest,getRequestTag());
	}

	/**
	 * Submits a new order and pays it in one request. The host activity must implement IBaseView,
	 * or the cast throws ClassCastException. The payment password is sent only for type 1.
	 */
	public void payMyOrder(int payType, String username, String payPhone, String address, String orderNo,
			String payPass) {
		IBaseView baseView = (IBaseView) mActivity;
		Map<String, String> params = API.getParams("memberId", API.getUserId());
		params.put("payType", "" + payType);

		params.put("shren", username);
		params.put("shdh", payPhone);
		params.put("shdz", address);

		params.put("orderItemList", orderNo);
		if (payType == 1) {
			params.put("payPassword", payPass);
		}

		ZmStringRequest request = new ZmStringRequest("https://admin.shop.example/rest/submitOrder", params, new VolleySuccessListener(baseView, "订单支付", 3) {
			@Override
			public void onSuccessResponse(String success) {

				Gson gson = new Gson();

				YuPayYueBean yuPayYueBean = gson.fromJson(success, YuPayYueBean.class);

				PayOrder payOrder = new PayOrder();
				if (yuPayYueBean.getData()!=null && yuPayYueBean.getData().size()>0){
					payOrder.json =  "" + yuPayYueBean.getData().get(0).getData();
					payOrder.code_url =  yuPayYueBean.getData().get(0).getCodeUrl();
				}

				getPayType(payType, "", payOrder);
			}

			@Override
			public void onResponse(String result) {
				// Unlike setPayOrder, this handler parses the result directly, without checking it
				// through API.filterJson first.
				if (payType == 3 || payType==1){
					Gson gson = new Gson();

					YuPayYueBean yuPayYueBean = gson.fromJson(result, YuPayYueBean.class);

					PayOrder payOrder = new PayOrder();
					if (payType == 3 && yuPayYueBean.getData() != null && yuPayYueBean.getData().size() > 0){
						payOrder.json =  "" + yuPayYueBean.getData().get(0).getData();
						payOrder.order_no =  "" + yuPayYueBean.getData().get(0).getOrderNo();
					}

					if (yuPayYueBean.getCode().equals("200")){
						getPayType(payType, "", payOrder);
					}else {
						AtyUtils.showShort(mActivity, yuPayYueBean.getMessage(), false);
					}


				}else {
					super.onResponse(result);
				}
			}
		}, new VolleyErrorListener(baseView));
		ZmVolley.request(request);
	}

	/**
	 * Same submitOrder request as payMyOrder, plus friendId naming the teammate. No payment
	 * password is sent, even for type 1.
	 */
	public void payTeammateOrder(int payType, String username, String payPhone, String address, String orderNo,
			String mateId) {
		IBaseView baseView = (IBaseView) mActivity;
		Map<String, String> params = API.getParams("memberId", API.getUserId());
		params.put("payType", "" + payType);

		params.put("shren", username);
		params.put("shdh", payPhone);
		params.put("shdz", address);
		params.put("friendId", mateId);

		params.put("orderItemList", orderNo);

		ZmStringRequest request = new ZmStringRequest("https://admin.shop.example/rest/submitOrder", params, new VolleySuccessListener(baseView, "订单支付", 3) {
			@Override
			public void onSuccessResponse(String success) {

				Gson gson = new Gson();

				YuPayYueBean yuPayYueBean = gson.fromJson(success, YuPayYueBean.class);

				PayOrder payOrder = new PayOrder();
				if (yuPayYueBean.getData()!=null && yuPayYueBean.getData().size()>0){
					payOrder.json =  "" + yuPayYueBean.getData().get(0).getData();
					payOrder.code_url =  yuPayYueBean.getData().get(0).getCodeUrl();
				}

				getPayType(payType, "", payOrder);
			}

			@Override
			public void onResponse(String result) {
				if (payType == 3 || payType==1){
					Gson gson = new Gson();

					YuPayYueBean yuPayYueBean = gson.fromJson(result, YuPayYueBean.class);

					PayOrder payOrder = new PayOrder();
					if (payType == 3 && yuPayYueBean.getData() != null && yuPayYueBean.getData().size() > 0){
						payOrder.json =  "" + yuPayYueBean.getData().get(0).getData();
						payOrder.order_no =  "" + yuPayYueBean.getData().get(0).getOrderNo();
					}

					if (yuPayYueBean.getCode().equals("200")){
						getPayType(payType, "", payOrder);
					}else {
						AtyUtils.showShort(mActivity, yuPayYueBean.getMessage(), false);
					}

				}else {
					super.onResponse(result);
				}
			}
		}, new VolleyErrorListener(baseView));
		ZmVolley.request(request);
	}

	/**
	 * Only shows that the prepay order exists. The final result arrives later through
	 * payWxSuccess, payWxFailed or payWxCancel.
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
	 * A cancelled payment is reported to the subclass as payFailed, so subclasses cannot tell it
	 * apart from a failure.
	 */
	@Override
	public void payWxCancel() {
		dismissLoading();
		AtyUtils.showShort(mActivity, "支付取消", false);
		payFailed();
		payFinish();
	}

	/**
	 * Fetches the member record. The first record is saved locally, and setBalance then reads the
	 * saved account from there rather than from the response.
	 */
	public void getBalance() {
		Map<String, String> params = API.getParams("id", API.getUserId());
		ZmStringRequest request = new ZmStringRequest("https://admin.shop.example/rest/memberInfo", params,
				new VolleyDatasListener<UserInfo>(this, UserInfo.class) {

			@Override
			public void onDatasResponse(List<UserInfo> datas) {
				datas.get(0).saveUserInfo(mActivity);
				setBalance();
			}

			@Override
			public void onResponse(String result) {
				super.onResponse(result);
			}
		}, new VolleyErrorListener(this));
		ZmVolley.request(request,REQUEST_TAG);
	}

	/**
	 * Does nothing when the user is not logged in. Otherwise it parses the stored "account" string
	 * as a double for the dialog.
	 */
	protected void setBalance() {
        if (API.isLogin()) {
			String account = (String)SpUtils.getData(mActivity, "account", "");
			 dialogPay.setBalance(Double.valueOf(account));
        }
	}
}
