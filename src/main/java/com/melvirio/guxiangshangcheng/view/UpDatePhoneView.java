/*
 * IBaseView that receives a VerifyCode reply and, through a separate argument-free callback, the
 * result of updating the phone.
 */
package com.melvirio.guxiangshangcheng.view;

import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.VerifyCode;

public interface UpDatePhoneView extends IBaseView {

    void setUpdatePhoneMessage();

    void setVerifyCode(VerifyCode code);
}
