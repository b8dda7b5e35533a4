/*
 * Backs the goods-detail screen. It loads a product, adds it to the cart, reads the cart's item
 * count, and runs the add-to-cart step of an immediate purchase, each as a separate request that
 * reports to the attached RecommendDrtailsView. Every method returns early while no view is
 * attached, and all requests carry the view's request tag. The cart requests always send the
 * current user's id as memberId, while the detail request adds it only for a logged-in user.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.CartCoumentBean;
import com.melvirio.guxiangshangcheng.bean.RecommendDrtailsBean;
import com.melvirio.guxiangshangcheng.bean.ShoppingTrolleyBean;
import com.melvirio.guxiangshangcheng.event.GoodsCartEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.RecommendDrtailsView;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class RecommendDrtailsPresenter extends BasePresenter {

	RecommendDrtailsView drtailsView;

	@Override
	public void onAttach(IBaseView iView) {
		if (iView != null) {
			drtailsView = (RecommendDrtailsView) iView;
		}

	}

	@Override
	public void onDetach() {
		if (drtailsView != null) {
			drtailsView = null;
		}

	}

	/**
	 * 商品详情
	 * 
	 * @param id
	 */
	public void getRecommendDrtails(String id) {
		if (drtailsView == null) {
			return;
		}
		drtailsView.showLoading("正在获取商品详情....");
		Map<String, String> map = API.getParams("id", id);
		// Visitors who are not logged in still get details; memberId is added only when
		// API.isLogin() returns true.
		if (API.isLogin()) {
			map.put("memberId", API.getUserId());
		}
		ZmStringRequest request = new ZmStringRequest("https://admin.mall.example/rest/getGoodsById",
				map, new VolleyDatasListener<RecommendDrtailsBean>(drtailsView,
						RecommendDrtailsBean.class) {

					@Override
					public void onDatasResponse(List<RecommendDrtailsBean> datas) {
						drtailsView.setRecommendDrtails(datas.get(0));

					}

					@Override
					public void onResponse(String result) {
						super.onResponse(result);
					}
				}, new VolleyErrorListener(drtailsView));
		ZmVolley.request(request, drtailsView.getRequestTag());

	}

	/**
	 * 添加到购物车
	 */
	public void getAddShopCity(String goodsId, int num, String goodsProductId) {
		if (drtailsView == null) {
			return;
		}
		drtailsView.showLoading("正在添加....");
		Map<String, String> map = API.getParams("memberId", API.getUserId());
		map.put("goodsId", goodsId);
		map.put("goodsProductId", goodsProductId);
		// The count goes out as decimal text, so num 3 becomes "3".
		map.put("goodsCount", num + "");
		ZmStringRequest request = new ZmStringRequest("https://admin.mall.example/rest/addGoodsCart",
				map, new VolleySuccessListener(drtailsView, "添加购物车", 3) {

					@Override
					public void onSuccessResponse(String result) {
						drtailsView.setCartMessage();
						// Posted after the view is updated, so subscribers on the BusProvider bus
						// learn that the cart contents changed.
						BusProvider.getInstance().post(new GoodsCartEvent());
					}
				}, new VolleyErrorListener(drtailsView));
		ZmVolley.request(request, drtailsView.getRequestTag());
	}

	/**
	 * 获取购物车数量
	 */
	public void getCartCoument() {
		if (drtailsView == null) {
			return;
		}
		Map<String, String> map = API.getParams("memberId", API.getUserId());
		ZmStringRequest request = new ZmStringRequest("https://admin.mall.example/rest/goodsCartCount",
				map, new VolleyDatasListener<CartCoumentBean>(drtailsView,
						CartCoumentBean.class) {

					@Override
					public void onResponse(String result) {
						// When API.filterJson returns false, the superclass's default handling
						// takes over and nothing is parsed here.
						if (!API.filterJson(result)) {
							super.onResponse(result);
							return;
						}
						// The whole response body maps to one CartCoumentBean, with the count
						// under its data object, so parsing happens here rather than through a
						// list.
						Gson gson = new Gson();
						CartCoumentBean bean = gson.fromJson(result,
								CartCoumentBean.class);
						drtailsView.setCartCoument(bean.getData()
								.getGoodsCartCount());
					}

					// Left empty because onResponse above already delivers the count to the view.
					@Override
					public void onDatasResponse(List<CartCoumentBean> datas) {

					}
				}, new VolleyErrorListener(drtailsView));
		ZmVolley.request(request, drtailsView.getRequestTag());
	}
	
	/**
	 * 立即购买
	 */
	public void getBuyAddShopCity(String goodsId, int num, String goodsProductId) {
		if (drtailsView == null) {
			return;
		}
		drtailsView.showLoading("正在添加....");
		Map<String, String> map = API.getParams("memberId", API.getUserId());
		map.put("goodsId", goodsId);
		map.put("goodsProductId", goodsProductId);
		map.put("goodsCount", num + "");
		// Uses the same endpoint and parameters as getAddShopCity. Here, though, the response is
		// parsed into ShoppingTrolleyBean items and handed to the view, instead of showing a cart
		// message and posting a bus event.
		ZmStringRequest request = new ZmStringRequest("https://admin.mall.example/rest/addGoodsCart",
				map, new VolleyDatasListener<ShoppingTrolleyBean>(drtailsView,
						"添加购物车", ShoppingTrolleyBean.class) {

					@Override
					public void onDatasResponse(
							List<ShoppingTrolleyBean> datas) {
						// A null list is skipped, so the view only ever receives a parsed list.
						if(datas!=null){
							drtailsView.setBuyAddShopCity(datas);
						}
						
					}

					@Override
					public void onResponse(String result) {
						super.onResponse(result);
					}
				}, new VolleyErrorListener(drtailsView));
		ZmVolley.request(request, drtailsView.getRequestTag());
	}

}
