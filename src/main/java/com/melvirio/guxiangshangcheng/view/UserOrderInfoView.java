/*
 * IBaseView fed one UserOrderBean, the order shown on the order detail screen.
 */
package com.melvirio.guxiangshangcheng.view;

import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.UserOrderBean;

public interface UserOrderInfoView extends IBaseView {

    void setUserOrderInfo(UserOrderBean bean);
}
