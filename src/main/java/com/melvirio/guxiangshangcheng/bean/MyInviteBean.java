/*
 * One invited friend: login phone, nickname, money amount and head image, all strings.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

	public class MyInviteBean implements Serializable {

	public String friendLoginPhone; // 手机号
	public String friendNickName; // 用户名称
	public String money; // 金额
	public String friendHeadImg; // 图片
}
