/*
 * IBaseView that receives a single MerchantsDrtailsBean through its one callback,
 * setMerchantsDrtails.
 */
package com.melvirio.guxiangshangcheng.view;

import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.MerchantsDrtailsBean;

public interface MerchantsDrtailsView extends IBaseView {

    void setMerchantsDrtails(MerchantsDrtailsBean bean);
}
