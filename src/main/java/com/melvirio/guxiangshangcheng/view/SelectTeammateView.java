/*
 * IBaseView that receives the TeammateBean list offered when picking a teammate.
 */
package com.melvirio.guxiangshangcheng.view;

import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.TeammateBean;

import java.util.List;

public interface SelectTeammateView extends IBaseView {

    void setTeammateBean(List<TeammateBean> list);
}
