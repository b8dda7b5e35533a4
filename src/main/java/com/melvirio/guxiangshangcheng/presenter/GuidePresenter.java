/*
 * Fetches the guide-page images and passes the first parsed result to the attached GuideView,
 * showing a loading message while the request runs. The view is held from onAttach until onDetach,
 * and setGuidePic returns early when none is attached.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.GuideList;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.GuideView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class GuidePresenter extends BasePresenter {
	
	GuideView guideView;	
			
	@Override
	public void onAttach(IBaseView iView) {
		// Any non-null view is cast directly, so attaching a view that is not a GuideView throws
		// ClassCastException.
		if(iView!=null){
			guideView=(GuideView) iView;
		}
	}

	@Override
	public void onDetach() {
		if(guideView!=null){
			guideView=null;
		}
		
	}
	
	//引导页
	public void setGuidePic(){
		if (guideView==null) {
			return;
		}
		Map<String, String> map=API.getParams();
		// Logs the outgoing parameter map before the request is sent.
		AtyUtils.i("测试引导页", "是"+map);
		guideView.showLoading("引导页加载中....");
		ZmStringRequest request=new ZmStringRequest("https://admin.mall.example/rest/appIndexNavImages", map, new VolleyDatasListener<GuideList>(guideView,"引导页图片",2,GuideList.class) {

			@Override
			public void onDatasResponse(List<GuideList> datas) {
				// Only the first element of the parsed list is handed to the view.
				guideView.setGuidePic(datas.get(0));
				
			}

			@Override
			public void onResponse(String result) {
				super.onResponse(result);
			}
			
		}, new VolleyErrorListener(guideView));
		ZmVolley.request(request, guideView.getRequestTag());

	}

}
