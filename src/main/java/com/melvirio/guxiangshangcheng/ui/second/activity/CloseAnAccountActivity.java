/*
 * Runs checkout for the cart items passed in the "jiesuan" extra. It loads the member's default
 * address and falls back to the first entry of the address list. The user can switch between an
 * own order and a teammate order, and can pick a teammate or an address through activity results 1
 * and 2. All totals add goodsPriceVip × goodsCount per item and subtract each shop's proxyMoney.
 * On pay, addPayOrder builds one order entry per shop, serialises them to JSON and sends them with
 * the recipient kept in shren, shdh and shdz to payMyOrder or payTeammateOrder.
 */
package com.melvirio.guxiangshangcheng.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.widget.noscroll.NoScrollRecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.adapter.ShopAdapter;
import com.melvirio.guxiangshangcheng.base.BasePayActivity;
import com.melvirio.guxiangshangcheng.bean.GxGoodsOrderVoBean;
import com.melvirio.guxiangshangcheng.bean.JieSuanBean;
import com.melvirio.guxiangshangcheng.bean.MyAddressBean;
import com.melvirio.guxiangshangcheng.bean.ShoppingTrolleyBean;
import com.melvirio.guxiangshangcheng.bean.TeammateBean;
import com.melvirio.guxiangshangcheng.bean.UserAddressBean;
import com.melvirio.guxiangshangcheng.dialog.InputPayPwdDialog;
import com.melvirio.guxiangshangcheng.event.CloseAnAccountEvent;
import com.melvirio.guxiangshangcheng.event.GoodsCartEvent;
import com.melvirio.guxiangshangcheng.event.RecommendDrtailsEvent;
import com.melvirio.guxiangshangcheng.event.ShopPriceEvent;
import com.melvirio.guxiangshangcheng.event.UpDateAddressEvent;
import com.melvirio.guxiangshangcheng.event.UserInfoEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.ui.third.activity.AddAddressActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.UserAddressActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.UserOrderActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.VerifyPhoneActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 确认结算订单
 */
public class CloseAnAccountActivity extends BasePayActivity implements View.OnClickListener {

	private RelativeLayout rl_me_order;// 个人订单
	private RelativeLayout rl_teammate_order;// 队友订单
	private TextView tv_add_site;// 无地址时添加地址
	private TextView tv_select_teammate;// 选择队友
	private TextView tv_closean_name;// 收件人
	private TextView tv_closean_phone;// 收件人电话
	private TextView tv_closean_adder;// 收件人地址
	private RelativeLayout rl_closean_silt;// 有地址时
	private NoScrollRecyclerView rv_closean;// recyclerview
	private ImageView iv_closeanaccount;// 退出
	private TextView tv_closean_totalprice;// 总金额
	private TextView tv_closean_pay;// 去支付

	private ShopAdapter adapter;
	private JieSuanBean jiesuan;// 订单传递过来信息
	private List<ShoppingTrolleyBean> list;
	/**
	 * Chooses which pay call addPayOrder makes and whether the pay tap needs a teammate (true) or
	 * an address (false).
	 */
	public boolean teammateOrder = false;// 队友订单
	public int type = 1;
	/**
	 * Null until a teammate comes back from request code 1; a teammate order cannot be paid while
	 * it is null.
	 */
	private TeammateBean teammate;// 队友信息
	/**
	 * Null until a default address, a list address or a request-code-2 result sets it; an own
	 * order cannot be paid while it is null.
	 */
	private UserAddressBean address;// 地址信息
	/**
	 * Recipient name, phone and joined address string sent with the order; the last default
	 * address, list address, teammate or picked address to arrive overwrites them.
	 */
	private String shren;
	private String shdh;
	private String shdz;
	/**
	 * Set only when pay is tapped, then shown as text in the pay-password dialog.
	 */
	private Double price;

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_closean_account);
	}

	@Override
	public void initIntent(Intent intent) {
		super.initIntent(intent);
		// initData reads jiesuan.list without a null check, so this extra must be present for the
		// screen to open.
		jiesuan = (JieSuanBean) intent.getSerializableExtra("jiesuan");
	}

	@Override
	public void initView() {
		super.initView();
		rl_me_order = findViewById(R.id.rl_me_order);
		rl_teammate_order = findViewById(R.id.rl_teammate_order);
		tv_add_site = findViewById(R.id.tv_add_site);
		tv_select_teammate = findViewById(R.id.tv_select_teammate);
		tv_closean_name = findViewById(R.id.tv_closean_name);
		tv_closean_phone = findViewById(R.id.tv_closean_phone);
		tv_closean_adder = findViewById(R.id.tv_closean_adder);
		rl_closean_silt = findViewById(R.id.rl_closean_silt);
		rv_closean = findViewById(R.id.rv_closean);
		iv_closeanaccount = findViewById(R.id.iv_closeanaccount);
		rv_closean.setLayoutManager(new LinearLayoutManager(mActivity));
		tv_closean_totalprice = findViewById(R.id.tv_closean_totalprice);
		tv_closean_pay = findViewById(R.id.tv_closean_pay);

		rl_me_order.setOnClickListener(this);
		rl_teammate_order.setOnClickListener(this);
		tv_closean_pay.setOnClickListener(this);
		tv_select_teammate.setOnClickListener(this);
		rl_closean_silt.setOnClickListener(this);
		tv_add_site.setOnClickListener(this);
		iv_closeanaccount.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Asynchronous; the address views fill in when the response arrives, while the item list
		// and total below are set at once.
		getAddress();
		// 计算所有商品的总价
		list = jiesuan.list;
		// With an empty list no adapter is set and the total shows ¥0.0.
		if (list.size() > 0) {
			adapter = new ShopAdapter(0, list);
			rv_closean.setAdapter(adapter);
		}
		// Like the pay total and setShopPriceEvent, this first total subtracts each shop's
		// proxyMoney.
		double totalprice = 0.0;
		for (int i = 0; i < list.size(); i++) {
			ShoppingTrolleyBean shoppingBean = list.get(i);
			List<ShoppingTrolleyBean.CartItemsBean> cartItems = shoppingBean.cartItems;
			for (int j = 0; j < cartItems.size(); j++) {
				ShoppingTrolleyBean.CartItemsBean goodsBean = cartItems.get(j);
				// goodsPriceVip is a string; a non-numeric value makes Double.valueOf throw
				// NumberFormatException.
				double priceVip = Double.valueOf(goodsBean.goodsPriceVip);
				totalprice += priceVip * goodsBean.goodsCount;
			}
			// TextUtils.isEmpty is true for null or "", so such a shop gets no deduction. Example:
			// items "12.5"×2 and "3"×1 with proxyMoney "5" give 25 + 3 − 5 = 23.0, shown as
			// "¥23.0".
			if (!TextUtils.isEmpty(shoppingBean.proxyMoney)) {
				double proxyMoney = Double.valueOf(shoppingBean.proxyMoney);
				totalprice -= proxyMoney;
			}
		}
		tv_closean_totalprice.setText("¥" + totalprice);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_me_order:
			teammateOrder = false;
			tv_select_teammate.setVisibility(View.GONE);
			
			// With teammateOrder false, the personal tab gets the white background and the teammate tab the
			// gray one.
			rl_me_order.setBackgroundResource(teammateOrder ? R.drawable.shape_solid_gray_top_4dp
					: R.drawable.shape_solid_whitce_top_4dp);
			rl_teammate_order.setBackgroundResource(teammateOrder ? R.drawable.shape_solid_whitce_top_4dp
					: R.drawable.shape_solid_gray_top_4dp);
			break;
		case R.id.rl_teammate_order:
			teammateOrder = true;
			tv_select_teammate.setVisibility(View.VISIBLE);
			rl_me_order.setBackgroundResource(teammateOrder ? R.drawable.shape_solid_gray_top_4dp
					: R.drawable.shape_solid_whitce_top_4dp);
			rl_teammate_order.setBackgroundResource(teammateOrder ? R.drawable.shape_solid_whitce_top_4dp
					: R.drawable.shape_solid_gray_top_4dp);
			break;
		case R.id.tv_select_teammate:
			// Request code 1 is handled by case 1 of onActivityResult, which fills the recipient
			// from the teammate.
			startActivityForResult(new Intent(mActivity, SelectTeammateActivity.class), 1);
			break;
		case R.id.iv_closeanaccount:
			finish();// 关闭当前页面
			break;
		case R.id.rl_closean_silt:
			// Request code 2 is handled by case 2 of onActivityResult, which replaces address and
			// the recipient fields.
			startActivityForResult(new Intent(mActivity, UserAddressActivity.class), 2);
			break;
		case R.id.tv_add_site:
			// 去添加地址
			startActivity(new Intent(mActivity, AddAddressActivity.class));
			break;
		case R.id.tv_closean_pay:
			// 判断是否选择队友
			if (teammateOrder && teammate == null) {
				AtyUtils.showShort(mActivity, "请选择队友", false);
				return;
			}
			// 去支付
			price = 0.0;
			for (int i = 0; i < list.size(); i++) {
				ShoppingTrolleyBean shoppingBean = list.get(i);
				List<ShoppingTrolleyBean.CartItemsBean> cartItems = shoppingBean.cartItems;
				for (int j = 0; j < cartItems.size(); j++) {
					ShoppingTrolleyBean.CartItemsBean goodsBean = cartItems.get(j);
					double priceVip = Double.valueOf(goodsBean.goodsPriceVip);
					price += (priceVip * goodsBean.goodsCount);
				}
				if (!TextUtils.isEmpty(shoppingBean.proxyMoney)) {
					double proxyMoney = Double.valueOf(shoppingBean.proxyMoney);
					price -= proxyMoney;
				}
			}
			// An own order needs an address; a teammate order goes to the teammate's.
			if (!teammateOrder && address == null) {
				AtyUtils.showShort(mActivity, "请添加地址", false);
				return;
			}
			// The callback sets isPay, so the next onResume of this screen sends the user to the
			// order list.
			dialogPay.showPayTypeDialog(true, price);
			dialogPay.setOnCallbackListener(new OnCallbackListener() {

				@Override
				public void onCallback(int position, Object... values) {
					isPay = true;
				}
			});
			break;
		}
	}

	@Subscribe
	public void setUpDateAddressEvent(UpDateAddressEvent event) {
		getAddressList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or one with no data changes nothing, so the previous recipient stays.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 1:// 选择队友
				teammate = (TeammateBean) data.getSerializableExtra("teammate");
				tv_closean_name.setText(teammate.nickName);
				tv_closean_phone.setText(teammate.loginPhone);
				shren = teammate.shren;
				shdh = teammate.shdh;
				// The four parts are joined with no separators, and the result goes to both the
				// address view and shdz.
				shdz = "" + teammate.province +teammate.city+ teammate.country + teammate.shdz;
				tv_closean_adder.setText(shdz);
				tv_select_teammate.setText(teammate.nickName);
				break;
			case 2:// 选择地址
				address = (UserAddressBean) data.getSerializableExtra("address");
				tv_closean_name.setText(address.shren);
				tv_closean_phone.setText(address.shdh);
				tv_closean_adder.setText(address.province + address.city + address.country + address.shdz);
				shren = address.shren;
				shdh = address.shdh;
				shdz = address.province + address.city + address.country + address.shdz;
				break;
			}
		}
	}
	
	@Subscribe
	public void setShopPriceEvent(ShopPriceEvent event) {
		double totalprice = 0.0;
		for (int i = 0; i < list.size(); i++) {
			ShoppingTrolleyBean shoppingBean = list.get(i);
			List<ShoppingTrolleyBean.CartItemsBean> cartItems = shoppingBean.cartItems;
			for (int j = 0; j < cartItems.size(); j++) {
				ShoppingTrolleyBean.CartItemsBean goodsBean = cartItems.get(j);
				double priceVip = Double.valueOf(goodsBean.goodsPriceVip);
				totalprice += priceVip * goodsBean.goodsCount;
			}
			if (!TextUtils.isEmpty(shoppingBean.proxyMoney)) {
				double proxyMoney = Double.valueOf(shoppingBean.proxyMoney);
				totalprice -= proxyMoney;
			}
		}
		tv_closean_totalprice.setText("¥" + totalprice);
	}

	@Override
	public void addPayOrder(int payType, String paySn) {
		// 添加支付订单
		if (payType == 1) {
			String payPassword = (String) SpUtils.getData(mActivity, "payPassword", "");
			if (!TextUtils.isEmpty(payPassword)) {
				new InputPayPwdDialog(mActivity, new OnCallbackListener() {
					@Override
					public void onCallback(int position, Object... values) {
						// 立即支付
						String passWord = (String) values[0];
						// One entry per shop: cartItemId comes from ids, orderMark from remarks
						// and couponMoney from proxyMoney, so the discount reaches the server as
						// well as the total.
						List<GxGoodsOrderVoBean> orders = new ArrayList<GxGoodsOrderVoBean>();
						for(int k = 0;k<list.size();k++){
							ShoppingTrolleyBean data = list.get(k);
							GxGoodsOrderVoBean bean = new GxGoodsOrderVoBean();
							bean.shopId = data.shopId;
							bean.cartItemId = data.ids;
							bean.orderMark = data.remarks;
							bean.couponMoney = data.proxyMoney;
							orders.add(bean);
						}
						
						// The list goes through fastjson to a JSONArray and back to a string, and
						// that JSON array text is what the pay call receives.
						JSONArray gxOrder = JSONArray.parseArray(JSON.toJSONString(orders));
						if(teammateOrder){
							// The first argument is the pay type, here always 1 because this
							// branch handles only that type.
							payTeammateOrder(1, shren, shdh, shdz, gxOrder.toJSONString(), teammate.id,passWord);
						}else{
							payMyOrder(1, shren, shdh, shdz, gxOrder.toJSONString(), passWord);
						}
					}
				}).showInputPaPwd("" + price);
			} else {
				startActivity(new Intent(mActivity, VerifyPhoneActivity.class));
			}
		} else {
			// 立即支付
			if(teammateOrder){
				List<GxGoodsOrderVoBean> orders = new ArrayList<GxGoodsOrderVoBean>();
				for(int k = 0;k<list.size();k++){
					ShoppingTrolleyBean data = list.get(k);
					GxGoodsOrderVoBean bean = new GxGoodsOrderVoBean();
					bean.shopId = data.shopId;
					bean.cartItemId = data.ids;
					bean.orderMark = data.remarks;
					bean.couponMoney = data.proxyMoney;
					orders.add(bean);
				}
				
				JSONArray gxOrder = JSONArray.parseArray(JSON.toJSONString(orders));
				// teammate is non-null here only because the pay tap blocks a teammate order
				// without one.
				payTeammateOrder(payType, shren, shdh, shdz, gxOrder.toJSONString(), teammate.id,"");
				
			}else{
				List<GxGoodsOrderVoBean> orders = new ArrayList<GxGoodsOrderVoBean>();
				for(int k = 0;k<list.size();k++){
					ShoppingTrolleyBean data = list.get(k);
					GxGoodsOrderVoBean bean = new GxGoodsOrderVoBean();
					bean.shopId = data.shopId;
					bean.cartItemId = data.ids;
					bean.orderMark = data.remarks;
					bean.couponMoney = data.proxyMoney;
					orders.add(bean);
				}
				
				JSONArray gxOrder = JSONArray.parseArray(JSON.toJSONString(orders));
				payMyOrder(payType, shren, shdh, shdz, gxOrder.toJSONString(),"");
			}
		}
	}

	@Override
	public void payFinish() {

	}

	@Override
	public void paySuccess() {
		// Each of the four event types is posted with the value 1 so their subscribers can react
		// to the finished payment.
		BusProvider.getInstance().post(new CloseAnAccountEvent(1));
		BusProvider.getInstance().post(new RecommendDrtailsEvent(1));
		BusProvider.getInstance().post(new UserInfoEvent(1));
		BusProvider.getInstance().post(new GoodsCartEvent(1));

		startActivity(new Intent(mActivity, PayForSuccessActivity.class));
		// Finishing removes checkout from the back stack, so back from the success page does not
		// return here.
		finish();
	}

	@Override
	public void payFailed() {

	}

	@Override
	protected void onResume() {
		// 已发起支付时跳转到订单列表
		super.onResume();
		// isPay is set by the pay-type dialog callback, so returning here after a pay attempt
		// leads to the order list instead of the checkout form.
		if (isPay) {
			startActivity(new Intent(mActivity, UserOrderActivity.class).putExtra("type", 0));
			finish();
		}
	}

	/**
	 * Asks the default-address endpoint for the current member; a null or empty list reaches
	 * getMoRenDiZhi(null), which falls back to the address list.
	 */
	public void getAddress() {
		IBaseView baseView = mActivity;
		Map<String, String> params = API.getParams("memberId", API.getUserId());
		ZmVolley.request(new ZmStringRequest("https://admin.shop.example/rest/getAddrDefault", params, new VolleyDatasListener<MyAddressBean>(baseView,
				"获取默认地址", 3, MyAddressBean.class) {
			@Override
			public void onDatasResponse(List<MyAddressBean> list) {
				if (list != null) {
					if (list.size() > 0) {
						getMoRenDiZhi(list.get(0));
					} else {
						getMoRenDiZhi(null);
					}
				} else {
					getMoRenDiZhi(null);
				}
			}

			@Override
			public void onResponse(String result) {
				super.onResponse(result);
			}
		}, new VolleyErrorListener(baseView)));
	}

	/**
	 * Copies the default address into a new UserAddressBean so the own-order pay check passes. It
	 * also hides the teammate selector whatever teammateOrder is.
	 */
	private void getMoRenDiZhi(MyAddressBean addressBean) {
		
		if (addressBean != null) {
			tv_add_site.setVisibility(View.GONE);
			rl_closean_silt.setVisibility(View.VISIBLE);
			tv_select_teammate.setVisibility(View.GONE);
			address = new UserAddressBean();
			address.shren = addressBean.shren;
			address.country = addressBean.country;
			address.city = addressBean.city;
			address.province = addressBean.province;
			address.shdz = addressBean.shdz;
			address.defaultFlag = addressBean.defaultFlag;
			address.id = addressBean.id;
			address.shdh = addressBean.shdh;

			tv_closean_name.setText(addressBean.shren);
			tv_closean_phone.setText(addressBean.shdh);
			tv_closean_adder.setText(addressBean.province + addressBean.city + addressBean.country + addressBean.shdz);
			shren = addressBean.shren;
			shdh = addressBean.shdh;
			shdz = addressBean.province + addressBean.city + addressBean.country + addressBean.shdz;
		} else {
			getAddressList();
		}

	}

	/**
	 * Requests only the first page of up to 10 addresses and uses the first entry.
	 */
	public void getAddressList() {
		Map<String, String> params = API.getParams("memberId", API.getUserId());
		params.put("pageNo", "1");
		params.put("pageSize", "10");
		ZmVolley.request(new ZmStringRequest("https://admin.shop.example/rest/memberAddrList", params, new VolleyDatasListener<UserAddressBean>(this,
				UserAddressBean.class) {
			@Override
			public void onDatasResponse(List<UserAddressBean> list) {
				if (list != null) {
					if (list.size() > 0) {
						getSettingAddress(list.get(0));
					} else {
						getSettingAddress(null);
					}
				} else {
					getSettingAddress(null);
				}
			}

			@Override
			public void onResponse(String result) {
				super.onResponse(result);
			}
		}, new VolleyErrorListener(this)), getRequestTag());
	}

	/**
	 * Unlike getMoRenDiZhi, this keeps the teammate selector visible while a teammate order is
	 * active.
	 */
	private void getSettingAddress(UserAddressBean addressBean) {
		if (addressBean != null) {
			tv_add_site.setVisibility(View.GONE);
			rl_closean_silt.setVisibility(View.VISIBLE);
			tv_select_teammate.setVisibility(teammateOrder ? View.VISIBLE : View.GONE);
			// address is replaced even for a teammate order, before the early return below.
			address = new UserAddressBean();
			address.shren = addressBean.shren;
			address.country = addressBean.country;
			address.city = addressBean.city;
			address.province = addressBean.province;
			address.shdz = addressBean.shdz;
			address.defaultFlag = addressBean.defaultFlag;
			address.id = addressBean.id;
			address.shdh = addressBean.shdh;
			// A teammate order keeps the chosen teammate as its recipient.
			if (teammateOrder && teammate != null) {
				return;
			}

			tv_closean_name.setText(addressBean.shren);
			tv_closean_phone.setText(addressBean.shdh);
			tv_closean_adder.setText(addressBean.province + addressBean.city + addressBean.country + addressBean.shdz);
			shren = addressBean.shren;
			shdh = addressBean.shdh;
			shdz = addressBean.province + addressBean.city + addressBean.country + addressBean.shdz;
		} else {
			// With no address at all, the "add address" entry is shown, and address keeps
			// whatever value it had before.
			rl_closean_silt.setVisibility(View.GONE);
			tv_select_teammate.setVisibility(teammateOrder ? View.VISIBLE : View.GONE);
			tv_add_site.setVisibility(View.VISIBLE);
			
		}

	}
}
