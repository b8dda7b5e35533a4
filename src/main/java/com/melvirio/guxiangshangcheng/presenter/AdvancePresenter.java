/*
 * Fetches the logged-in member's account details for the advance screen and hands the first
 * returned record to the view. getUserInfo needs a view attached through onAttach. It sends the
 * user id under the key id to memberInfo and shows a loading message while it waits.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.UserInfo;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.AdvanceView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AdvancePresenter extends BasePresenter {
	AdvanceView advanceView;
	@Override
	public void onAttach(IBaseView view) {
		if(view != null){
			advanceView= (AdvanceView) view;
		}
	}
	@Override
	public void onDetach() {
		if(advanceView != null){
			advanceView = null;
		}
	}	
		/**
		 * 获取账号信息
		 */
		public void getUserInfo(){
			if(advanceView == null){
				return;
			}
			advanceView.showLoading("正在加载....");
			// The user id goes under the key id here, not memberId as in the save requests.
			Map<String, String>  params = API.getParams("id", API.getUserId());
			ZmVolley.request(new ZmStringRequest("https://api.mall.example/rest/memberInfo", params, 
					new VolleyDatasListener<UserInfo>(advanceView, UserInfo.class) {

						@Override
						public void onDatasResponse(List<UserInfo> datas) {		
							// Only index 0 is used; an empty list makes get(0) throw
							// IndexOutOfBoundsException.
							advanceView.setUserInfo(datas.get(0));
						}
						@Override
						public void onResponse(String result) {
							super.onResponse(result);
						}
					}, new VolleyErrorListener(advanceView)),
					advanceView.getRequestTag());
		}
	
}
