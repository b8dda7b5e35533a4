/*
 * Callback given the position and shop bean of a tapped shop page.
 */
package com.melvirio.guxiangshangcheng.utils.vputils;

import com.melvirio.guxiangshangcheng.bean.RecommendShopBean;

/**
 * 店铺轮播的点击回调
 */
public interface AdapterClickListener {

    void onAdapterClick(int position, RecommendShopBean bean);
}
