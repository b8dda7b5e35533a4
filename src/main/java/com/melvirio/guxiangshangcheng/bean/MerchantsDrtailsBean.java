package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;
import java.util.List;

/** 商家详情 */
public class MerchantsDrtailsBean implements Serializable {

	/**
	 * The list shopBannerUrlList may be empty, so guard against that before building a banner. An
	 * empty favoriteId likely means not favorited.
	 */
	public String id; // 商家id
	public List<String> shopBannerUrlList; // 商家url List
	public String shopLicence; // 执照
	public String shopInfo; // 商家简介
	public String shopName; // 商家名称
	public String favoriteId; // 收藏id

}
