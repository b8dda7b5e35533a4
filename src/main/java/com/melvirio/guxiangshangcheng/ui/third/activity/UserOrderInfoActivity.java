/*
 * Shows one order's details and runs the actions that fit its status. initIntent reads the order
 * id, initData asks the presenter to load it, and the order comes back through setUserOrderInfo,
 * which fills the views, picks the two button labels from goodsOrderStatus and keeps the order in
 * bean. onClick branches on the same status strings, "0" to "5", so the labels and the click
 * branches must stay in step. Cancel, delete and confirm-receipt each post memberId plus orderId
 * through ZmVolley, then post a UserOrderEvent and close the screen. Reorder opens checkout
 * instead, and payment goes through the inherited pay-type dialog into addPayOrder.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.widget.noscroll.NoScrollRecyclerView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.adapter.UserOrderListAdapter;
import com.melvirio.guxiangshangcheng.base.BasePayActivity;
import com.melvirio.guxiangshangcheng.bean.JieSuanBean;
import com.melvirio.guxiangshangcheng.bean.ShoppingTrolleyBean;
import com.melvirio.guxiangshangcheng.bean.UserOrderBean;
import com.melvirio.guxiangshangcheng.bean.UserOrderListBean;
import com.melvirio.guxiangshangcheng.dialog.CancelOrderDialog;
import com.melvirio.guxiangshangcheng.dialog.InputPayPwdDialog;
import com.melvirio.guxiangshangcheng.event.UserOrderEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.presenter.UserOrderInfoPresenter;
import com.melvirio.guxiangshangcheng.ui.second.activity.CloseAnAccountActivity;
import com.melvirio.guxiangshangcheng.utils.ImageUtil;
import com.melvirio.guxiangshangcheng.view.UserOrderInfoView;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserOrderInfoActivity extends BasePayActivity<UserOrderInfoPresenter> implements View.OnClickListener, UserOrderInfoView {

	private TextView tv_closean_name, tv_closean_phone, tv_closean_adder;
	private RelativeLayout rl_closean_silt;
	private ImageView iv_user_order_shopimg;
	private TextView tv_user_order_shopname;
	private NoScrollRecyclerView rv_user_order_info;
	private TextView tv_closean_distribution, tv_closean_couponprice;
	private TextView et_closean_message;
	private TextView tv_order_info_ren;
	private TextView tv_closean_price, tv_user_order, tv_place_time, tv_pay_time, tv_consigner_time;
	private TextView tv_clinch_time, tv_order_info, tv_user_order_left, tv_user_order_right;
	private RelativeLayout rl_user_info3, rl_user_info4, rl_user_info5;

	private String id;// 订单id

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("详情").create();
	}

	@Override
	public UserOrderInfoPresenter initPresenter() {
		return new UserOrderInfoPresenter();
	}

	@Override
	public void onAttachView() {
		super.onAttachView();
		mPresenter.onAttach(this);
	}

	@Override
	public void initIntent(Intent intent) {
		super.initIntent(intent);
		// A missing "id" extra leaves id null, and that null is still passed to the presenter in
		// initData.
		id = intent.getStringExtra("id");
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_user_order_info);
	}

	@Override
	public void initView() {
		super.initView();
		tv_closean_name = findViewById(R.id.tv_closean_name);
		tv_closean_phone = findViewById(R.id.tv_closean_phone);
		tv_closean_adder = findViewById(R.id.tv_closean_adder);
		rl_closean_silt = findViewById(R.id.rl_closean_silt);
		iv_user_order_shopimg = findViewById(R.id.iv_user_order_shopimg);
		tv_user_order_shopname = findViewById(R.id.tv_user_order_shopname);
		rv_user_order_info = findViewById(R.id.rv_user_order_info);
		// The list needs a layout manager before the adapter set later in setUserOrderInfo can lay
		// out any rows.
		rv_user_order_info.setLayoutManager(new LinearLayoutManager(mActivity));
		tv_closean_distribution = findViewById(R.id.tv_closean_distribution);
		tv_closean_couponprice = findViewById(R.id.tv_closean_couponprice);
		et_closean_message = findViewById(R.id.et_closean_message);
		tv_order_info_ren = findViewById(R.id.tv_order_info_ren);
		tv_closean_price = findViewById(R.id.tv_closean_price);
		tv_user_order = findViewById(R.id.tv_user_order);
		tv_place_time = findViewById(R.id.tv_place_time);
		tv_pay_time = findViewById(R.id.tv_pay_time);
		tv_consigner_time = findViewById(R.id.tv_consigner_time);
		tv_clinch_time = findViewById(R.id.tv_clinch_time);
		tv_order_info = findViewById(R.id.tv_order_info);
		tv_user_order_left = findViewById(R.id.tv_user_order_left);
		tv_user_order_right = findViewById(R.id.tv_user_order_right);
		rl_user_info3 = findViewById(R.id.rl_user_info3);
		rl_user_info4 = findViewById(R.id.rl_user_info4);
		rl_user_info5 = findViewById(R.id.rl_user_info5);

		// Both buttons share this listener; onClick tells them apart by view id and then by the
		// loaded order's status.
		tv_user_order_right.setOnClickListener(this);
		tv_user_order_left.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The order arrives through setUserOrderInfo, the UserOrderInfoView callback; until then
		// bean stays null and taps are ignored.
		mPresenter.getUserOrderInfo(id);
	}

	/**
	 * Set only by setUserOrderInfo when a non-null order arrives. Until then it stays null, and
	 * onClick ignores taps.
	 */
	UserOrderBean bean;

	@Override
	public void onClick(View v) {
		// Every branch below reads bean, so taps made before the order has loaded are dropped
		// here.
		if (bean == null) return;
		switch (v.getId()) {
		case R.id.tv_user_order_left:
			// Statuses "1" and "3" do nothing here because setUserOrderInfo hides the left button
			// for both.
			switch (bean.goodsOrderStatus) {
			case "0":// 待付款 取消
				new CancelOrderDialog(mActivity, new OnCallbackListener() {

					@Override
					public void onCallback(int position, Object... values) {
						// values[0] is the reason text. When position is 2, values[1] is a checked
						// flag that must also be true. For example, position 2 with the reason "x"
						// but unchecked shows the prompt and sends nothing.
						String orderCancelReason = (String) values[0];
						if (position == 2) {
							boolean isChecked = (boolean) values[1];
							if (!isChecked || TextUtils.isEmpty(orderCancelReason)) {
								AtyUtils.showShort(mActivity, "请选择或输入取消原因", false);
								return;
							}
						} else {
							if (TextUtils.isEmpty(orderCancelReason)) {
								AtyUtils.showShort(mActivity, "请选择或输入取消原因", false);
								return;
							}
						}
						getCancel(bean.orderId, orderCancelReason);
					}
				}).showDialog();
				break;
			case "1":// 待发货 无按钮
				break;
			case "2":// 待收货 查看物流
				// Only the first goods item's main image is sent, so this branch expects the order
				// to hold at least one item.
				startActivity(new Intent(mActivity, SeeCourierActivity.class)
						.putExtra("goods_image", bean.goodsList.get(0).goodsMainImg)
						.putExtra("order_status", bean.goodsOrderStatus).putExtra("courier_name", bean.logisticsName)//物流名称
						.putExtra("courier_type", bean.logisticsCode)//物流代号
						.putExtra("courier_postid", bean.logisticsNo)//物流单号
						.putExtra("courier_phone", bean.logisticsPhone));//物流电话
				break;
			case "3":// 待评价 无按钮
				break;
			// Completed and cancelled orders share the delete flow. Confirming calls getDelete,
			// which closes this screen when it succeeds.
			case "4":// 已完成 删除订单
			case "5":// 已取消 删除订单
				new DefaultHintDialog(mActivity).showHintDialog2("是否确认删除订单", new DefaultHintDialogListener() {

					@Override
					public void clickConfirmButton() {
						getDelete(bean.orderId);
					}

					@Override
					public void clickCancelButton() {
					}
				});
				break;
			}
			break;
		case R.id.tv_user_order_right:
			switch (bean.goodsOrderStatus) {
			case "0":// 待付款 立即付款
				// totalPrice is parsed as the amount; for example, "12.50" becomes 12.5. It must
				// be numeric text, because Double.valueOf rejects empty or non-numeric strings.
				dialogPay.showPayTypeDialog(true, Double.valueOf(bean.totalPrice));
				break;
			case "1":// 待发货 无按钮
				break;
			case "2":// 待收货 立即收货
				new DefaultHintDialog(mActivity).showHintDialog2("是否确认收货", new DefaultHintDialogListener() {

					@Override
					public void clickConfirmButton() {
						getConfirmreceipt(bean.orderId);
					}

					@Override
					public void clickCancelButton() {
					}
				});
				break;
			case "3":// 待评价 立即评价
				// The whole order is handed to the evaluation screen as the "item" extra.
				startActivity(new Intent(mActivity, AddUserOrderEvaluateActivity.class).putExtra("item", bean));
				break;
			case "4":// 已完成 重新下单
			case "5":// 已取消 重新下单
				new DefaultHintDialog(mActivity).showHintDialog2("是要重新下单", new DefaultHintDialogListener() {

					@Override
					public void clickConfirmButton() {
						getReorder(bean.orderId);
					}

					@Override
					public void clickCancelButton() {
					}
				});
				break;
			}
			break;
		}
	}

	// 重新下单
	private void getReorder(String orderId) {
		// The activity serves as its own IBaseView, so loading, error handling and the request tag
		// all go through this screen.
		IBaseView iBaseView = this.mActivity;
		// 用户id 订单id
		Map<String, String> maps = API.getParams("memberId", API.getUserId());
		// API.getParams starts the map with memberId, and orderId is added so the server knows
		// which order to reorder.
		maps.put("orderId", orderId);

		iBaseView.showLoading("正在重新下单....");
		// The listener parses the response into a ShoppingTrolleyBean list. onDatasResponse
		// receives that list, dismisses the loading dialog and hands the lines to checkout.
		// Failures go to VolleyErrorListener with the same view.
		ZmStringRequest zsr = new ZmStringRequest("https://shop.example/rest/goodsOrderBuy", maps, new VolleyDatasListener<ShoppingTrolleyBean>(iBaseView,
				"重新下单", 3, ShoppingTrolleyBean.class) {

			@Override
			public void onDatasResponse(List<ShoppingTrolleyBean> listdata) {
				iBaseView.dismissLoading();
				getReorderPay(listdata);
			}

			@Override
			public void onResponse(String response) {
				super.onResponse(response);
			}
		}, new VolleyErrorListener(iBaseView));
		// The request is queued under this screen's request tag, which comes from IBaseView.
		ZmVolley.request(zsr, iBaseView.getRequestTag());
	}

	// 跳到结算页
	private void getReorderPay(List<ShoppingTrolleyBean> list) {
		JieSuanBean jieSuanBean = new JieSuanBean();
		jieSuanBean.list = list;
		// This screen stays open; checkout receives the reordered cart lines wrapped in a
		// JieSuanBean under "jiesuan".
		startActivity(new Intent(mActivity, CloseAnAccountActivity.class).putExtra("jiesuan", jieSuanBean));
	}

	// 确认收货
	private void getConfirmreceipt(String orderId) {
		IBaseView iBaseView = this.mActivity;
		Map<String, String> maps = API.getParams("memberId", API.getUserId());
		maps.put("orderId", orderId);

		iBaseView.showLoading("正在确认收货.....");
		ZmStringRequest zsr = new ZmStringRequest("https://shop.example/rest/receiveOrder", maps, new VolleySuccessListener(iBaseView, "正在收货", 3) {

			@Override
			public void onSuccessResponse(String response) {
				iBaseView.dismissLoading();
				// The event is posted before finish so bus subscribers can learn that this order
				// changed. Delete and cancel follow the same pattern.
				BusProvider.getInstance().post(new UserOrderEvent(1));
				finish();
			}
		}, new VolleyErrorListener(iBaseView));
		ZmVolley.request(zsr, iBaseView.getRequestTag());
	}

	// 删除订单
	private void getDelete(String orderId) {
		IBaseView iBaseView = this.mActivity;
		Map<String, String> maps = API.getParams("memberId", API.getUserId());
		maps.put("orderId", orderId);

		iBaseView.showLoading("正在删除....");
		ZmStringRequest zsr = new ZmStringRequest("https://shop.example/rest/removeOrder", maps, new VolleySuccessListener(iBaseView, "正在删除", 3) {

			@Override
			public void onSuccessResponse(String response) {
				iBaseView.dismissLoading();
				BusProvider.getInstance().post(new UserOrderEvent(1));
				finish();
			}
		}, new VolleyErrorListener(iBaseView));
		ZmVolley.request(zsr, iBaseView.getRequestTag());
	}

	// 取消订单
	private void getCancel(String orderId, String orderCancelReason) {
		IBaseView iBaseView = this.mActivity;
		iBaseView.showLoading("正在取消");
		Map<String, String> maps = API.getParams("memberId", API.getUserId());
		maps.put("orderId", orderId);
		// Cancel is the only request that also sends the reason the user checked or typed in
		// CancelOrderDialog.
		maps.put("orderCancelReason", orderCancelReason);
		ZmStringRequest zrs = new ZmStringRequest("https://shop.example/rest/cancelOrder", maps, new VolleySuccessListener(iBaseView, "正在取消", 3) {
			@Override
			public void onSuccessResponse(String response) {
				iBaseView.dismissLoading();
				BusProvider.getInstance().post(new UserOrderEvent(1));
				finish();
			}
		}, new VolleyErrorListener(iBaseView));
		ZmVolley.request(zrs, iBaseView.getRequestTag());
	}

	@Override
	public void setUserOrderInfo(UserOrderBean bean) {
		// A null order leaves the screen and bean untouched, so the buttons go on ignoring taps.
		if (bean != null) {
			this.bean = bean;
			// orderFlag "0" labels the order 消费 and any other value labels it 代购. equals is called
			// on orderFlag, so it must be non-null.
			if (bean.orderFlag.equals("0")) {
				tv_order_info_ren.setText("消费");
			} else {
				tv_order_info_ren.setText("代购");
			}
			tv_closean_name.setText(bean.shren);
			tv_closean_phone.setText(bean.shdh);
			tv_closean_adder.setText(bean.shdz);

			ImageUtil.setImagePhone(bean.shopLogoUrl, iv_user_order_shopimg);
			tv_user_order_shopname.setText(bean.shopName);

			tv_closean_couponprice.setText(bean.couponMoney);
			// A null or empty remark shows 无 instead of a blank field.
			if (!TextUtils.isEmpty(bean.orderMark)) {
				et_closean_message.setText(bean.orderMark);
			}else {
				et_closean_message.setText("无");
			}
			tv_user_order.setText(bean.orderNo);
			tv_place_time.setText(bean.createDate);

			// 订单状态 0：待付款 ，1：待发货 ，2：待收货 ，3：待评价 ，4:已完成 ，5:已取消
			switch (bean.goodsOrderStatus) {
			case "0":
				tv_order_info.setText("待付款");
				tv_user_order_left.setText("取消订单");
				tv_user_order_right.setText("立即支付");
				break;
			case "1":
				tv_order_info.setText("待发货");
				tv_user_order_left.setVisibility(View.GONE);
				tv_user_order_right.setVisibility(View.GONE);
				break;
			case "2":
				tv_order_info.setText("待收货");
				tv_user_order_left.setText("查看物流");
				tv_user_order_right.setText("立即收货");
				break;
			case "3":
				tv_order_info.setText("待评价");
				tv_user_order_left.setVisibility(View.GONE);
				tv_user_order_right.setText("立即评价");
				break;
			case "4":
				tv_order_info.setText("已完成");
				tv_user_order_left.setText("删除订单");
				tv_user_order_right.setText("重新下单");
				break;
			case "5":
				tv_order_info.setText("已取消");
				tv_user_order_left.setText("删除订单");
				tv_user_order_right.setText("重新下单");
				break;
			}
			// Each of the three time rows is made visible only when its date is non-empty;
			// otherwise it keeps its layout visibility.
			if (!TextUtils.isEmpty(bean.payDate)) {
				rl_user_info3.setVisibility(View.VISIBLE);
				tv_pay_time.setText(bean.payDate);//付款时间
			}
			if (!TextUtils.isEmpty(bean.deliverDate)) {
				rl_user_info4.setVisibility(View.VISIBLE);
				tv_consigner_time.setText(bean.deliverDate);//发货时间
			}
			if (!TextUtils.isEmpty(bean.receiveDate)) {
				rl_user_info5.setVisibility(View.VISIBLE);
				tv_clinch_time.setText(bean.receiveDate);//成交时间
			}
			
			// The server's totalPrice is the amount charged: goods, delivery fee and coupon included.
			tv_closean_price.setText(bean.totalPrice);
			// 设置适配器
			UserOrderListAdapter orderListAdapter = new UserOrderListAdapter(0, bean.goodsList);
			rv_user_order_info.setAdapter(orderListAdapter);
			
			// 计算总价 (shown only when the server sends no total)
			Double total = 0.0;
			// Sums price times count over the items. For example, items of 2 × 10.5 and 1 × 3.0
			// give 24.0. goodsCount must parse as an integer and goodsPrice as a decimal.
			for (int i = 0; i < bean.goodsList.size(); i++) {
				UserOrderListBean userOrderListBean = bean.goodsList.get(i);
				Integer goodsCount = Integer.valueOf(userOrderListBean.goodsCount);
				Double goodsPrice = Double.valueOf(userOrderListBean.goodsPrice);
				total += goodsPrice * goodsCount;
			}
			if (TextUtils.isEmpty(bean.totalPrice)) {
				tv_closean_price.setText(AtyUtils.get2Point(total));
			}
		}
	}

	@Override
	public void addPayOrder(int payType, String payPassword) {
		// Pay type 1 needs a pay password stored under "payPassword". If one is stored, the user
		// types it in InputPayPwdDialog, which shows totalPrice, and the typed text goes to
		// setPayOrder. If none is stored, VerifyPhoneActivity opens and no payment starts. Every
		// other type calls setPayOrder directly with an empty password.
		if (payType == 1) {
			String payPwd = (String) SpUtils.getData(mActivity, "payPassword", "");
			if (!TextUtils.isEmpty(payPwd)) {
				new InputPayPwdDialog(mActivity, new OnCallbackListener() {

					@Override
					public void onCallback(int postion, Object... values) {
						String pwd = (String) values[0];
						setPayOrder(bean.orderId, payType, pwd);
					}
				}).showInputPaPwd(bean.totalPrice);
			} else {
				startActivity(new Intent(mActivity, VerifyPhoneActivity.class));
			}
		} else {
			setPayOrder(bean.orderId, payType, "");
		}
	}

	/**
	 * All three payment outcomes close this screen; only success shows a toast first.
	 */
	@Override
	public void paySuccess() {
		AtyUtils.showShort(mActivity, "支付成功", false);
		finish();
	}

	@Override
	public void payFailed() {
		finish();
	}

	@Override
	public void payFinish() {
		finish();
	}
}
