/*
 * Fetches the logged-in member's account details for the dealership screen and passes the first
 * returned record to the view. getUserInfo runs only while a view is attached. It posts the user
 * id under the key id to memberInfo with a loading message shown, and the list listener parses the
 * reply into UserInfo objects.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.UserInfo;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.DealershipView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class DealershipPresenter extends BasePresenter {
	DealershipView dealershipView;
	
	@Override
	public void onAttach(IBaseView view) {
		if(view != null){
			dealershipView = (DealershipView) view;
		}
	}
	@Override
	public void onDetach() {
		if(dealershipView != null){
			dealershipView = null;
		}
	}
	/**
	 * 获取账号信息
	 */
	public void getUserInfo(){
		if(dealershipView == null){
			return;
		}
		// The parameters are built before showLoading; neither step depends on the other.
		Map<String, String>  params = API.getParams("id", API.getUserId());
		dealershipView.showLoading("正在加载....");
		ZmVolley.request(new ZmStringRequest("https://api.mall.example/rest/memberInfo", params, 
				new VolleyDatasListener<UserInfo>(dealershipView, UserInfo.class) {

					@Override
					public void onDatasResponse(List<UserInfo> datas) {		
						// Only the first record is used; an empty list makes get(0) throw
						// IndexOutOfBoundsException.
						dealershipView.setUserInfo(datas.get(0));
					}
					@Override
					public void onResponse(String result) {
						super.onResponse(result);
					}
				}, new VolleyErrorListener(dealershipView)),
				dealershipView.getRequestTag());
	}
}
