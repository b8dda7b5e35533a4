package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

/**
 * One score entry. Its pointFrom value is 0, 1 or 2, as listed on that field.
 */
public class DrumbeatdetaiBean implements Serializable {

	public String title; // 标题
	public String point; // 分数
	public String createDate; // 创建时间
	public String pointFrom; // 来源分数 0 购买 1推荐 2购买好评

}
