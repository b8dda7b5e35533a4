/*
 * IBaseView fed two independent results: the member's UserInfo, and a ShopApplyBean holding the
 * shop application.
 */
package com.melvirio.guxiangshangcheng.view;

import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.ShopApplyBean;
import com.melvirio.guxiangshangcheng.bean.UserInfo;

public interface ThirdView extends IBaseView {

    void setUserInfo(UserInfo info);

    void setUserShopApply(ShopApplyBean bean);
}
