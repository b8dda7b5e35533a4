/*
 * IBaseView whose single callback receives the VerifyCode reply, as UpDatePhoneView also does.
 */
package com.melvirio.guxiangshangcheng.view;

import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.VerifyCode;

public interface VerifyPhoneVIew extends IBaseView {

    void setVerifyCode(VerifyCode code);
}
