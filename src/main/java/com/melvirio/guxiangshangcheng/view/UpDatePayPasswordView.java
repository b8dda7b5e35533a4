/*
 * IBaseView with one argument-free callback, used after the pay password is updated.
 */
package com.melvirio.guxiangshangcheng.view;

import cn.melvirio.aframework.view.IBaseView;

public interface UpDatePayPasswordView extends IBaseView {

    void setUpDatePayPasswordMessage();
}
