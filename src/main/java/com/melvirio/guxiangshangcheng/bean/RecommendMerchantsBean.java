package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

/** 推荐商家 */
public class RecommendMerchantsBean implements Serializable {

	/**
	 * The lowest and highest goods prices together give a display range, and both are strings.
	 */
	public String shopId; // 商家id
	public String shopShowUrl; // 商家图标
	public String goodsPriceMin; // 商品最低价格
	public String shopName; // 商家名称
	public String id; // 首页商家推荐id暂无
	public int totalCount; // 商品数量
	public String goodsPriceMax; // 商品最高价格
	
}
