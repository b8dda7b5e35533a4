/*
 * Submits a shop's application to join the mall and tells the view when the server accepts it. The
 * request is sent only while a view is attached between onAttach and onDetach. It shows a loading
 * message and posts the member id with the shop details to submitShopApply. On success it
 * dismisses the loading indicator before calling setApplyEnterMessage.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.ApplyEnterView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ApplyEnterPresenter extends BasePresenter {
	ApplyEnterView enterView;
	@Override
	public void onAttach(IBaseView view) {
		if(view != null){
			enterView = (ApplyEnterView) view;
		}
	}
	@Override
	public void onDetach() {
		if(enterView != null){
			enterView = null;
		}
	}
	/**
	 * 申请入驻
	 */
	public void getApplyEnterMessage(String shopname,String shopclass,String contacts,String contactnum,String desc)
	{
		if(enterView == null){
			return;
		}
		enterView.showLoading("入驻提交....");
		Map<String, String> params = API.getParams("memberId", API.getUserId());
		params.put("shopName", shopname);
		// Field mapping: contactnum goes to shopPhone, shopclass to shopIndustry, contacts to
		// shopPerson and desc to shopScope.
		params.put("shopPhone", contactnum);
		params.put("shopIndustry", shopclass);
		params.put("shopPerson", contacts);
		params.put("shopScope", desc);
		ZmVolley.request(new ZmStringRequest("https://api.mall.example/rest/submitShopApply",params,new VolleySuccessListener(enterView, "入驻提交", 3) {
			
			@Override
			public void onSuccessResponse(String result) {
				// The loading indicator is dismissed first, so the view's success handling runs
				// with it already gone.
				enterView.dismissLoading();
				enterView.setApplyEnterMessage();
			}
			@Override
			public void onResponse(String result) {
				super.onResponse(result);
			}
		}, new VolleyErrorListener(enterView)), enterView.getRequestTag());
	}
	
}
