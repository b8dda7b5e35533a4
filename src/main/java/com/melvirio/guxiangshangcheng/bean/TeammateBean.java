package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

/** 我的队友 */
public class TeammateBean implements Serializable {

	/**
	 * A teammate together with their pickup address.
	 */
	public String loginPhone; // 手机号
	public String headImg; // 头像
	public String nickName; // 昵称
	public String id; // 队友id
	public String trueName; // 队友名称
	public String province ; // 省
	public String city; // 城市
	public String country; // 区
	public String shdz; // 自提地点
	public String shren; // 收货人
	public String shdh; // 收货电话

}
