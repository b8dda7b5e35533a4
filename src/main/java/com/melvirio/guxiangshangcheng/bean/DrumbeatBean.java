package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

/** 战鼓排行 */
public class DrumbeatBean implements Serializable {

	/**
	 * The value of totalPoint arrives as a string, so sorting by score needs parsing first.
	 */
	public String shopId; // 店铺id
	public String shopName; // 店铺名称
	public String shopShowUrl; // 店铺logo
	public String updateDate; // 日期暂无
	public String totalPoint; // 店铺当前总分
	public String id; // 战鼓排行id暂无
	
	
}
