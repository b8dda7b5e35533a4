/*
 * Sends a member's question to customer service and notifies the view when it is saved.
 * getContactServiceMessage does nothing without an attached view. Otherwise it shows a loading
 * message, posts memberId and question to kfContactSave, and calls setContactServiceMessage on
 * success.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.ContactServiceView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ContactServicePresenter extends BasePresenter {
	/**
	 * Attached view; null before onAttach and after onDetach, which makes getContactServiceMessage
	 * a no-op.
	 */
	ContactServiceView serviceView;
	@Override
	public void onAttach(IBaseView view) {
		if(view != null){
			serviceView = (ContactServiceView) view;
		}
	}
	@Override
	public void onDetach() {
		if(serviceView != null){
			serviceView = null;
		}
	}
	/**
	 * 联系客服
	 */
	public void getContactServiceMessage(String question)
	{
		if(serviceView == null){
			return;
		}
		serviceView.showLoading("正在提交....");
		Map<String, String> params = API.getParams("memberId", API.getUserId());
		// The question text is posted as given; no length or empty check happens here.
		params.put("question", question);
		ZmVolley.request(new ZmStringRequest("https://api.mall.example/rest/kfContactSave",params,new VolleySuccessListener(serviceView, "联系客服", 3) {
			
			@Override
			public void onSuccessResponse(String result) {
				serviceView.setContactServiceMessage();
			}
			@Override
			public void onResponse(String result) {
				super.onResponse(result);
			}
		}, new VolleyErrorListener(serviceView)), serviceView.getRequestTag());
	}
	
}
