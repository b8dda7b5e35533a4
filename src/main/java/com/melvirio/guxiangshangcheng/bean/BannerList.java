package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

/**
 * A banner entry. The meaning of bannerTo depends on bannerType: it is a link for 0 and a goods
 * detail target for 1.
 */
public class BannerList implements Serializable {
	public String bannerImg; // 图片地址
	public String bannerType; // 跳转类型 0：跳转链接 1商品详情
	public String sfUrl; // 宿啡宝标识
	public String bannerTo; // 跳转内容

}
