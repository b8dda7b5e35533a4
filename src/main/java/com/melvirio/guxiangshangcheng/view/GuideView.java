/*
 * IBaseView that receives one GuideList through its single callback, setGuidePic.
 */
package com.melvirio.guxiangshangcheng.view;

import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.GuideList;

public interface GuideView extends IBaseView {

    void setGuidePic(GuideList data);
}
