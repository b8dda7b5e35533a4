/*
 * Recommended shop with its display image and id as strings.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

/** 推荐店铺 */
public class RecommendShopBean implements Serializable {

	public String shopShowUrl; // 店铺图标
	public String id; // 店铺id

}
