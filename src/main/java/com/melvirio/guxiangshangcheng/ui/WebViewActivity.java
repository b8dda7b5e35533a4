/*
 * Shows one of five text pages in a WebView, chosen by the intent's "type" extra. Type 3 loads the
 * URL given in the "id" extra; the other four ask WebContentsPresenter, whose reply arrives in
 * setWebContents. initIntent reads the type before the title bar is built, because the title is
 * taken from it.
 */
package com.melvirio.guxiangshangcheng.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.WebContents;
import com.melvirio.guxiangshangcheng.presenter.WebContentsPresenter;
import com.melvirio.guxiangshangcheng.view.WebContentsView;

/**
 * 网页: type 1 注册协议, 2 提现说明, 3 新手导航 (the URL in extra "id"), 4 公众号, 5 收益说明.
 * Types other than 3 show the server's rich text.
 */
public class WebViewActivity extends BaseActivity<WebContentsPresenter> implements WebContentsView {

    /**
     * Indexed by type with slot 0 empty, so type 1 maps to 注册协议 and any type outside 1..5 gets an
     * empty title.
     */
    private static final String[] TITLES = {"", "注册协议", "提现说明", "新手导航", "公众号", "收益说明"};
    private WebView mWebView;
    private int type;
    private String url;

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        // A missing extra gives 0, which means an empty title and no content, since no switch case
        // matches.
        type = intent.getIntExtra("type", 0);
        url = intent.getStringExtra("id");
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_web_view);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(type > 0 && type < TITLES.length ? TITLES[type] : "")
                .create();
    }

    @Override
    public WebContentsPresenter initPresenter() {
        return new WebContentsPresenter();
    }

    @Override
    public void onAttachView() {
        super.onAttachView();
        mPresenter.onAttach(this);
    }

    @Override
    public void initView() {
        super.initView();
        mWebView = findViewById(R.id.mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps tapped links loading in this WebView instead of handing them
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        switch (type) {
            case 1:
                mPresenter.setRegister();
                break;
            case 2:
                mPresenter.setTiXian();
                break;
            case 3:
                mWebView.loadUrl(url);
                break;
            case 4:
                mPresenter.getThepublic();
                break;
            case 5:
                mPresenter.getShouYi();
                break;
        }
    }

    @Override
    public void setWebContents(WebContents web) {
        // The style rule shrinks images to the page width and keeps their ratio, the div adds 8px
        // side margins, and the base URL lets relative paths in the server content resolve.
        mWebView.loadDataWithBaseURL("https://admin.mall.example", "<style> img { max-width:100% ; height:auto;} </style>"
                + "<div style=\"margin:0 8px;\">" + web.Contents, "text/html", "UTF-8", null);
    }
}
