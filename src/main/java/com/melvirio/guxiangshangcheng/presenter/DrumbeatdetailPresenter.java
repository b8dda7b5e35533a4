/*
 * Loads the current member's point detail records for one shop within a date range and passes them
 * to the view. getDrumbeatdetai needs an attached view. It posts memberId, shopId and the begin
 * and end dates to memberPointDetailsList, and hands the parsed DrumbeatdetaiBean list to
 * setDrumbeatdetai. No loading message is shown for this request.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.DrumbeatdetaiBean;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.DrumbeatdetailView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class DrumbeatdetailPresenter extends BasePresenter {
	DrumbeatdetailView drumbeatdetailView;
	@Override
	public void onAttach(IBaseView view) {
		if(view != null){
			drumbeatdetailView = (DrumbeatdetailView) view;
		}
	}
	@Override
	public void onDetach() {
		if(drumbeatdetailView != null){
			drumbeatdetailView = null;
		}
	}
	public void getDrumbeatdetai(String beginTime,String endTime,String shopId)
	{
		if(drumbeatdetailView == null){
			return;
		}
		Map<String, String> params = API.getParams("memberId", API.getUserId());
		params.put("shopId", shopId);
		// Always asks for page 1 with page size 10; no argument lets a caller request a later
		// page.
		params.put("pageNo", "1");
		params.put("pageSize", "10");
		// beginTime and endTime go out as beginCreateDate and endCreateDate in whatever format the
		// caller passes.
		params.put("beginCreateDate", beginTime);
		params.put("endCreateDate", endTime);
		ZmVolley.request(new ZmStringRequest("https://api.mall.example/rest/memberPointDetailsList",params, new VolleyDatasListener<DrumbeatdetaiBean>(drumbeatdetailView, DrumbeatdetaiBean.class) {
			
			@Override
			public void onDatasResponse(List<DrumbeatdetaiBean> datas) {
				// The whole parsed list is passed on without checking whether it is empty.
				drumbeatdetailView.setDrumbeatdetai(datas);
			}
			@Override
			public void onResponse(String result) {
				super.onResponse(result);
			}
		},new VolleyErrorListener(drumbeatdetailView)), drumbeatdetailView.getRequestTag());
	}
}
