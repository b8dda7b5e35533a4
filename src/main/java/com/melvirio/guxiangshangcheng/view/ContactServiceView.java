/*
 * IBaseView with a single argument-free callback, setContactServiceMessage, that carries no data.
 */
package com.melvirio.guxiangshangcheng.view;

import cn.melvirio.aframework.view.IBaseView;

public interface ContactServiceView extends IBaseView {

    void setContactServiceMessage();
}
