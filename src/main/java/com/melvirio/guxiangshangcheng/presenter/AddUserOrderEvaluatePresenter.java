/*
 * Submits a member's evaluation of an order, with photos, to the evaluateGoodsOrder endpoint as a
 * multipart upload. Both methods need an attached view. Each puts memberId, orderId and the
 * evaluation JSON string into the form, shows a loading message and calls setAddUserOrderMessage
 * on success. They differ in how files are sent: getAddUserTalkMessage gives ZmUploadRequest one
 * field name and a flat list of files, while getAddUserMessage gives ZmUploadRequest1 a map from
 * keys to file lists.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.OrderTalkBean;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.utils.ZmUploadRequest1;
import com.melvirio.guxiangshangcheng.view.AddUserOrderEvaluateView;

import java.io.File;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmUploadRequest;

public class AddUserOrderEvaluatePresenter extends BasePresenter {
	AddUserOrderEvaluateView evaluateView;
	@Override
	public void onAttach(IBaseView view) {
		if(view != null){
			evaluateView = (AddUserOrderEvaluateView) view;
		}
	}
	@Override
	public void onDetach() {
		if(evaluateView != null){
			evaluateView = null;
		}
	}
	/**
	 * 添加评价
	 */
	public void getAddUserTalkMessage(String orderId,String json,String strName,List<File> list_img,int picsize,List<OrderTalkBean> datas)
	{
		if(evaluateView == null){
			return;
		}
		Map<String, String> params = API.getParams("memberId", API.getUserId());
		params.put("orderId", orderId);
		// json is sent as the goodsValuateList field exactly as given; it is not checked or parsed
		// here.
		params.put("goodsValuateList", json);
		evaluateView.showLoading("正在评价....");
		// ZmUploadRequest takes the error listener before the success listener, the reverse of the
		// order in the string requests.
		ZmVolley.request(new ZmUploadRequest("https://api.mall.example/rest/evaluateGoodsOrder",
				new VolleyErrorListener(evaluateView), 
				new VolleySuccessListener(evaluateView) {
					@Override
					public void onSuccessResponse(String result) {
						evaluateView.setAddUserOrderMessage();
					}
					@Override
					public void onResponse(String result) {
						super.onResponse(result);
					}
				},"file_"+strName, list_img, params),
				evaluateView.getRequestTag());
	}
	/**
	 * 添加评论
	 */
	public void getAddUserMessage(String orderId,String json, Map<String, List<File>> map)
	{
		if(evaluateView == null){
			return;
		}
		Map<String, String> params = API.getParams("memberId", API.getUserId());
		params.put("orderId", orderId);
		params.put("goodsValuateList", json);
		evaluateView.showLoading("正在评价中.....");
		ZmVolley.request(new ZmUploadRequest1("https://api.mall.example/rest/evaluateGoodsOrder",
				new VolleyErrorListener(evaluateView), 
				new VolleySuccessListener(evaluateView, "商品评论", 3) {
					@Override
					public void onSuccessResponse(String result) {
						evaluateView.setAddUserOrderMessage();
					}
					@Override
					public void onResponse(String result) {
						super.onResponse(result);
					}
				}, params,map),
				evaluateView.getRequestTag());
	}
}
