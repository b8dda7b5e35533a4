/*
 * IBaseView through which WebViewActivity receives the server's rich text as WebContents.
 */
package com.melvirio.guxiangshangcheng.view;

import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.WebContents;

public interface WebContentsView extends IBaseView {

    void setWebContents(WebContents web);
}
