/*
 * IBaseView with one argument-free callback, setImmediately, that passes no data.
 */
package com.melvirio.guxiangshangcheng.view;

import cn.melvirio.aframework.view.IBaseView;

public interface DrumbeatExamplesofView extends IBaseView {

    void setImmediately();
}
