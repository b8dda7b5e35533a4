/*
 * Transfers points from the current member to a friend through transferPoint and tells the view
 * when the server accepts it. getImmediately runs only while a view is attached between onAttach
 * and onDetach. It shows a loading message, posts memberId with pointId, code, friendId and point,
 * and calls setImmediately on success.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.DrumbeatExamplesofView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class DrumbeatExamplesofPresenter extends BasePresenter {
	DrumbeatExamplesofView examplesofView;
	@Override
	public void onAttach(IBaseView view) {
		if(view != null){
			examplesofView = (DrumbeatExamplesofView) view;
		}
	}
	@Override
	public void onDetach() {
		if(examplesofView != null){
			examplesofView = null;
		}
	}
	/**
	 * All four arguments are forwarded unchanged as form fields of the same names.
	 */
	public void getImmediately(String pointId,String code,String friendId,String point)
	{
		if(examplesofView == null){
			return;
		}
		examplesofView.showLoading("正在转增....");
		Map<String, String> params = API.getParams("memberId", API.getUserId());
		params.put("pointId", pointId);
		params.put("code", code);
		params.put("friendId",friendId );
		// point is sent as a string exactly as passed; no parsing or range check is done here.
		params.put("point", point);
		ZmVolley.request(new ZmStringRequest("https://api.mall.example/rest/transferPoint",params,new VolleySuccessListener(examplesofView, "福气值转增", 3) {
			
			@Override
			public void onSuccessResponse(String result) {
				examplesofView.setImmediately();
			}
			@Override
			public void onResponse(String result) {
				super.onResponse(result);
			}
		},new VolleyErrorListener(examplesofView))
		,examplesofView.getRequestTag());
	}
}
