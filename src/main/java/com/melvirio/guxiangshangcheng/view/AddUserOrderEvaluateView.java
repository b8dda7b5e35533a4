/*
 * IBaseView with a single argument-free callback, used after an order evaluation is added.
 */
package com.melvirio.guxiangshangcheng.view;

import cn.melvirio.aframework.view.IBaseView;

public interface AddUserOrderEvaluateView extends IBaseView {

    void setAddUserOrderMessage();
}
