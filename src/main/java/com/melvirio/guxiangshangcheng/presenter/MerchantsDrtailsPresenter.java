/*
 * Loads one merchant's details by id, together with the current user's id, and passes the first
 * parsed result to the attached MerchantsDrtailsView. The view is held from onAttach to onDetach,
 * and the request is skipped when none is attached.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.MerchantsDrtailsBean;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.MerchantsDrtailsView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class MerchantsDrtailsPresenter extends BasePresenter {
	
	MerchantsDrtailsView drtailsView;

	@Override
	public void onAttach(IBaseView iView) {
		if (iView!=null) {
			// Any non-null view is cast directly, so a view of another type throws
			// ClassCastException here.
			drtailsView =(MerchantsDrtailsView) iView;
		}
	}

	@Override
	public void onDetach() {
		if (drtailsView!=null) {
			drtailsView=null;
		}
	}
	
	/**
	 * 商家详情
	 * @param id
	 */
	public void getMerchantsDrtails(String id){
		if (drtailsView==null) {
			return;
		}
		drtailsView.showLoading("正在获取商家信息.....");
		Map<String, String> map=API.getParams("id", id);
		// The current user's id is sent as memberId alongside the shop id.
		map.put("memberId", API.getUserId());
		ZmStringRequest request=new ZmStringRequest("https://admin.mall.example/rest/infoShop", map, new VolleyDatasListener<MerchantsDrtailsBean>(drtailsView, MerchantsDrtailsBean.class) {
			
			@Override
			public void onDatasResponse(List<MerchantsDrtailsBean> datas) {
				// Only the first element of the parsed list is shown.
				drtailsView.setMerchantsDrtails(datas.get(0));
				
			}
			
			@Override
			public void onResponse(String result) {
				super.onResponse(result);
			}
		}, new VolleyErrorListener(drtailsView));
		ZmVolley.request(request, drtailsView.getRequestTag());
		
	}


}
