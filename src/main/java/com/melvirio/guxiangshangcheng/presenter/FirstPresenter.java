/*
 * Loads the home screen's data (carousel banners, the category/navigation grid and the first page
 * of hot shops) through three independent requests. Each request starts from API.getParams and
 * delivers its parsed list to the attached FirstView. The view is captured in onAttach and cleared
 * in onDetach, and both forward to PullToRefreshVolleyPresenter first. Every request method
 * returns without doing anything while no FirstView is attached, and each request is queued under
 * the view's request tag.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.PullToRefreshVolleyPresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.BannerList;
import com.melvirio.guxiangshangcheng.bean.ClassListBean;
import com.melvirio.guxiangshangcheng.bean.ClassifyBean;
import com.melvirio.guxiangshangcheng.bean.RecommendShopBean;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.FirstView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class FirstPresenter extends PullToRefreshVolleyPresenter {

	protected FirstView mFirstView;

	@Override
	public void onAttach(IBaseView iView) {
		super.onAttach(iView);
		// A view of any other type leaves mFirstView null, so the request methods below do nothing
		// instead of failing on a cast.
		if (iView instanceof FirstView) {
			mFirstView = (FirstView) iView;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mFirstView != null) {
			mFirstView = null;
		}
	}

	/**
	 * 轮播图列表
	 */
	public void getBannerList() {
		if (mFirstView == null) {
			return;
		}
		Map<String, String> map = API.getParams();
		ZmStringRequest request = new ZmStringRequest("https://admin.mall.example/rest/listSysBanner",
				map, new VolleyDatasListener<BannerList>(mFirstView, "轮播图", BannerList.class) {

					@Override
					public void onDatasResponse(List<BannerList> bannerList) {
						// The view is checked again because the response arrives asynchronously,
						// and onDetach may have cleared mFirstView in the meantime.
						if(mFirstView!=null){
							mFirstView.setBannerList(bannerList);
						}
					}

					@Override
					public void onResponse(String result) {
						super.onResponse(result);
					}
				}, new VolleyErrorListener(mFirstView, "轮播图")
		);
		ZmVolley.request(request, mFirstView.getRequestTag());
	}
	
	/**
	 * 获取分类
	 */
	public void getClassify(){
		if (mFirstView==null) {
			return;
		}
		Map<String, String> map=API.getParams();
		ZmStringRequest request=new ZmStringRequest("https://admin.mall.example/rest/indexNav", map, new VolleyDatasListener<ClassifyBean>(mFirstView, ClassifyBean.class) {
			
			@Override
			public void onDatasResponse(List<ClassifyBean> datas) {
				List<ClassListBean> classList=new ArrayList<ClassListBean>();
				
				// Only the first returned element is read. It carries the server categories and
				// also the links used by the first and third fixed entries.
				List<ClassListBean> list=datas.get(0).classList;
				// 固定入口在前，服务端分类在中间，"其他分类"在最后
				classList.add(new ClassListBean("新手导航", "2131230969", datas.get(0).userNav));
				classList.add(new ClassListBean("邀请好友", "2131230970"));
				classList.add(new ClassListBean("跨境商城", "2131230971", datas.get(0).outShopUrl));
				// Server categories are copied in their given order. With 5 of them the final list
				// holds 3 + 5 + 1 = 9 entries, and the server ones sit at indexes 3 to 7.
				for (int i = 0; i < list.size(); i++) {
					classList.add(list.get(i));
				}
				classList.add(new ClassListBean("其他分类", "2131230972"));
				mFirstView.setClissify(classList);
			}
			
			@Override
			public void onResponse(String result) {
				super.onResponse(result);
			}
		}, new VolleyErrorListener(mFirstView));
		ZmVolley.request(request, mFirstView.getRequestTag());
	}

	/**
	 * 热门商家
	 */
	public void getRecommendShopBean() {
		if (mFirstView == null) {
			return;
		}
		Map<String, String> map = API.getParams();
		// Asks for page 1 with 10 entries; no later page is ever requested here.
		map.put("pageNo", "1");
		map.put("pageSize", "10");
		ZmStringRequest request = new ZmStringRequest("https://admin.mall.example/rest/listHotShop",
				map, new VolleyDatasListener<RecommendShopBean>(mFirstView, RecommendShopBean.class) {

					@Override
					public void onDatasResponse(List<RecommendShopBean> datas) {
						mFirstView.setRecommendShopBean(datas);
					}

					@Override
					public void onResponse(String result) {
						super.onResponse(result);
					}
				}, new VolleyErrorListener(mFirstView)
		);
		ZmVolley.request(request, mFirstView.getRequestTag());
	}

}
