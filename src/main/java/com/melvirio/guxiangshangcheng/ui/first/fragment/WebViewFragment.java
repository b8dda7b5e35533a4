/*
 * Shows an HTML fragment in a WebView. The constructor that takes the markup stores it in a field
 * and also in the arguments under the key "contex". onCreate reads it back from the arguments, so
 * the markup is there again when the system recreates the fragment through the empty constructor.
 * initData wraps the markup in a style that caps images at the view width and adds an 8px side
 * margin, then loads it.
 */
package com.melvirio.guxiangshangcheng.ui.first.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseFragment;

@SuppressLint("ValidFragment")
public class WebViewFragment extends BaseFragment {
	private WebView mWebView;
	String html;

	public WebViewFragment() {
	}

	public WebViewFragment(String html) {
		this.html=html;
		Bundle args = new Bundle();
		args.putString("contex", html);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs arguments to be set: an instance built with the empty constructor and no
		// setArguments has none here.
		html = getArguments().getString("contex");
	}

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, null);
    }

    @Override
	public void initView(View view) {
        mWebView = view.findViewById(R.id.mWebView);
    }

    @Override
	public void initData() {
        mWebView.setLongClickable(true);
        // html is inserted unescaped after the style block. The base URL resolves its relative
        // paths.
        mWebView.loadDataWithBaseURL("https://admin.mall.example", "<style>" +
                " img { max-width:100% ; height:auto;} " +
                "</style>" + "<div style=\"margin:0 8px;\">" + html, "text/html", "UTF-8", null);
    }

}
