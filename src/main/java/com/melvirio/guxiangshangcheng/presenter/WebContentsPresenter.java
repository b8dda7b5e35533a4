/*
 * Fetches one of four explanatory texts from the server and hands it to the attached
 * WebContentsView as a WebContents object. Each fetch method checks that a view is attached, shows
 * a loading message and builds a ZmStringRequest with API.getParams(). It gives the request a
 * VolleyDatasListener typed to that endpoint's bean, then queues it under the view's request tag.
 * On a data response, one text field of the first bean is copied into WebContents.Contents.
 * Failures go to a VolleyErrorListener bound to the same view, and until onAttach receives a
 * WebContentsView every fetch returns without sending anything.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.RegisterBean;
import com.melvirio.guxiangshangcheng.bean.ShouYiBean;
import com.melvirio.guxiangshangcheng.bean.ThepublicBean;
import com.melvirio.guxiangshangcheng.bean.TiXianBean;
import com.melvirio.guxiangshangcheng.bean.WebContents;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.WebContentsView;

import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class WebContentsPresenter extends BasePresenter {
	/**
	 * Set only when onAttach receives a WebContentsView; while it is null, each fetch method
	 * returns before any request is built.
	 */
	protected WebContentsView mWebContentsView;

	@Override
	public void onAttach(IBaseView view) {
		// A view of any other type is ignored, so a previously attached view stays in place.
		if (view instanceof WebContentsView) {
			this.mWebContentsView = (WebContentsView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mWebContentsView != null) {
			mWebContentsView = null;
		}
	}
	
	public void setRegister() {
		if (mWebContentsView == null) {
			return;
		}
		mWebContentsView.showLoading("正在获取....");
		ZmStringRequest request = new ZmStringRequest("https://api.shop.example/rest/regInfo", API.getParams(),
				new VolleyDatasListener<RegisterBean>(mWebContentsView, RegisterBean.class) {

					@Override
					public void onDatasResponse(List<RegisterBean> datas) {
						// Only the first element is read, so the response must carry at least one
						// RegisterBean; its regInfo becomes the page text.
						WebContents web = new WebContents();
						web.Contents = datas.get(0).regInfo;
						mWebContentsView.setWebContents(web);
					}
					@Override
					public void onResponse(String response) {
						// Delegates unchanged to the inherited handling of the raw response.
						super.onResponse(response);
					}
				}, new VolleyErrorListener(mWebContentsView));
		// Every method in this class queues its request under the same view-supplied tag.
		ZmVolley.request(request, mWebContentsView.getRequestTag());
	}
	
	public void getThepublic() {
		if (mWebContentsView==null) {
			return;
		}
		
		mWebContentsView.showLoading("正在获取....");
		ZmStringRequest request=new ZmStringRequest("https://api.shop.example/rest/weChatInfo", API.getParams(), new VolleyDatasListener<ThepublicBean>(mWebContentsView, ThepublicBean.class) {

			@Override
			public void onDatasResponse(List<ThepublicBean> datas) {
				// Same flow as setRegister, but the text is weChatInfo from the first
				// ThepublicBean.
				ThepublicBean bean =datas.get(0);
				WebContents web=new WebContents();
				web.Contents=bean.weChatInfo;
				mWebContentsView.setWebContents(web);
			}
			
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
			}
			
		},new VolleyErrorListener(mWebContentsView));
		ZmVolley.request(request,mWebContentsView.getRequestTag());
	}
	
	public void getShouYi() {//收益说明
		if (mWebContentsView==null) {
			return;
		}
		mWebContentsView.showLoading("正在获取....");
		ZmStringRequest request=new ZmStringRequest("https://api.shop.example/rest/incomeInfo", API.getParams(), new VolleyDatasListener<ShouYiBean>(mWebContentsView, ShouYiBean.class) {

			@Override
			public void onDatasResponse(List<ShouYiBean> datas) {
				// Same flow again; incomeInfo from the first ShouYiBean becomes the page text.
				ShouYiBean bean=datas.get(0);
				WebContents web=new WebContents();
				web.Contents=bean.incomeInfo;
				mWebContentsView.setWebContents(web);
			}
			
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
			}
			
		}, new VolleyErrorListener(mWebContentsView));
		ZmVolley.request(request,mWebContentsView.getRequestTag());
	}
	
	public void setTiXian() {//提现说明
		if (mWebContentsView==null) {
			return;
		}
		mWebContentsView.showLoading("正在获取....");
		ZmStringRequest request=new ZmStringRequest("https://api.shop.example/rest/txInfo", API.getParams(), new VolleyDatasListener<TiXianBean>(mWebContentsView, TiXianBean.class) {

			@Override
			public void onDatasResponse(List<TiXianBean> datas) {
				// txInfo from the first TiXianBean is shown; unlike the other three listeners,
				// this one keeps the inherited onResponse without overriding it.
				TiXianBean bean=datas.get(0);
				WebContents web=new WebContents();
				web.Contents=bean.txInfo;
				mWebContentsView.setWebContents(web);
			}
			
		}, new VolleyErrorListener(mWebContentsView));
		ZmVolley.request(request, mWebContentsView.getRequestTag());
	}

}
