/*
 * Shows the platform's about-us details. initData starts a single string request that sends the
 * shared API parameters. The list-parsing listener then hides the loading indicator and passes the
 * first returned entry to getAbout, which fills the logo, contact text fields and an HTML info
 * pane. The error path goes to the framework's error listener, which is bound to the same view.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.app.MyApplication;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.AboutUsBean;
import com.melvirio.guxiangshangcheng.net.API;

import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 关于我们
 * 
 */
public class AboutUsActivity extends BaseActivity {
	private TextView tv_about_copyright, tv_platform_name, tv_platform_email,
			tv_platform_phone;
	private WebView mWebView;
	private ImageView iv_logo;
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
		.setBackImage(R.drawable.back_black)
		.setTitle("关于我们")
		.create();
	}
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_about_us);
	}
	@Override
	public void initView() {
		super.initView();
		tv_platform_name = findViewById(R.id.tv_platform_name);
		tv_platform_email = findViewById(R.id.tv_platform_email);
		tv_platform_phone = findViewById(R.id.tv_platform_phone);
		mWebView = findViewById(R.id.mWebView);
		iv_logo = findViewById(R.id.iv_logo);
	}
	@Override
	public void initData() {
		getDate();
	}
	public void getDate(){
		// Held in a final local so the anonymous listeners can reach this activity's loading and
		// error hooks.
		final IBaseView mv = mActivity;
		mv.showLoading("正在获取....");
		ZmStringRequest request = new ZmStringRequest("https://admin.mall.example"
				+ "/rest/aboutUs", API.getParams(),
				new VolleyDatasListener<AboutUsBean>(mv, AboutUsBean.class) {
					@Override
					public void onDatasResponse(List<AboutUsBean> datas) {
						mv.dismissLoading();
						// Only the first entry is shown, so the response must hold at least one
						// item for this line to succeed.
						AboutUsBean about = datas.get(0);
						getAbout(about);
					}
					@Override
					public void onResponse(String result) {
						super.onResponse(result);
					}
				}, new VolleyErrorListener(mv));
		ZmVolley.request(request);
	}
	private void getAbout(AboutUsBean about) {
		// Loads the remote logo into the image view and names a local mipmap resource as the
		// default image.
		MyApplication.imageLoader.loadImage(about.logoUrl, iv_logo,
				R.mipmap.loge);
		tv_platform_email.setText(about.email);
		tv_platform_phone.setText(about.phone);
		tv_platform_name.setText(about.weChat);
		// Adds a style rule that caps every image at the view width and keeps its proportions,
		// then wraps the info HTML in a div with 8px side margins. The base URL lets relative
		// links and image paths in the HTML resolve against the admin host.
		mWebView.loadDataWithBaseURL(
				"https://admin.mall.example",
				"<style> img { max-width:100% ; height:auto;} </style><div style=\"margin:0 8px;\">"
						+ about.info, "text/html", "UTF-8", null);
	}

}
