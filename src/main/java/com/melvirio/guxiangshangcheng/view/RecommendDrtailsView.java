/*
 * IBaseView that receives a RecommendDrtailsBean, an argument-free cart callback, the cart count
 * as an int, and a ShoppingTrolleyBean list for buying, each through its own method.
 */
package com.melvirio.guxiangshangcheng.view;

import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.RecommendDrtailsBean;
import com.melvirio.guxiangshangcheng.bean.ShoppingTrolleyBean;

import java.util.List;

public interface RecommendDrtailsView extends IBaseView {

    void setRecommendDrtails(RecommendDrtailsBean bean);

    void setCartMessage();

    void setCartCoument(int count);

    void setBuyAddShopCity(List<ShoppingTrolleyBean> list);
}
