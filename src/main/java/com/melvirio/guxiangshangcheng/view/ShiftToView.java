/*
 * IBaseView with one argument-free callback, setShiftToMessage, that carries no data.
 */
package com.melvirio.guxiangshangcheng.view;

import cn.melvirio.aframework.view.IBaseView;

public interface ShiftToView extends IBaseView {

    void setShiftToMessage();
}
