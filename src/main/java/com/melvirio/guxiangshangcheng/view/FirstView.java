/*
 * IBaseView fed three separate lists through three setters: BannerList entries, ClassListBean
 * entries, and RecommendShopBean shops, which is the type the shop gallery adapter pages through.
 */
package com.melvirio.guxiangshangcheng.view;

import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.BannerList;
import com.melvirio.guxiangshangcheng.bean.ClassListBean;
import com.melvirio.guxiangshangcheng.bean.RecommendShopBean;

import java.util.List;

public interface FirstView extends IBaseView {

    void setBannerList(List<BannerList> list);

    void setClissify(List<ClassListBean> list);

    void setRecommendShopBean(List<RecommendShopBean> list);
}
