package com.melvirio.guxiangshangcheng.ui.first.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.melvirio.aframework.utils.AtyUtils;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseFragment;

/**
 *  WebView的内容
 */

@SuppressLint("ValidFragment")
public class RecommendWabDrtailsFragment extends BaseFragment {

	private WebView mWebView;

	public String html;

	/**
	 * The HTML fragment is passed in through the other constructor, hence the ValidFragment
	 * suppression; it also keeps it in the arguments, so a fragment the system restores through
	 * this one gets it back in onCreate.
	 */
	public RecommendWabDrtailsFragment() {
	}

	public RecommendWabDrtailsFragment(String html) {
		this.html=html;
		Bundle args = new Bundle();
		args.putString("context", html);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		html = getArguments().getString("context");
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
        // Long presses are cancelled on this page, unlike WebViewFragment.
        AtyUtils.cancelLongClick(mWebView);
        // The base URL lets relative image and link paths resolve against that host. The style
        // caps images at the view width. html is appended unescaped.
        mWebView.loadDataWithBaseURL("https://admin.mall.example", "<style>" +
                " img { max-width:100% ; height:auto;} " +
                "</style>" + "<div style=\"margin:0 8px;\">" + html, "text/html", "UTF-8", null);
    }

}
