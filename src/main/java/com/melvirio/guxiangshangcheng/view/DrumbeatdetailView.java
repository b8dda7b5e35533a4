/*
 * IBaseView that receives the whole list of DrumbeatdetaiBean entries in a single callback.
 */
package com.melvirio.guxiangshangcheng.view;

import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.DrumbeatdetaiBean;

import java.util.List;

public interface DrumbeatdetailView extends IBaseView {

    void setDrumbeatdetai(List<DrumbeatdetaiBean> list);
}
