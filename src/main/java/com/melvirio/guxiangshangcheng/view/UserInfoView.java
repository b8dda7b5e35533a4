/*
 * IBaseView that receives the UserInfo and, through a separate callback without data, is told that
 * an update finished.
 */
package com.melvirio.guxiangshangcheng.view;

import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.UserInfo;

public interface UserInfoView extends IBaseView {

    void setUserInfo(UserInfo info);

    void setUpdateUserInfoMessage();
}
