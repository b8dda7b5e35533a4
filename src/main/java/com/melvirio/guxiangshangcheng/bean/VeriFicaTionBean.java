/*
 * Carries a single invite code as a string, with nothing else.
 */
package com.melvirio.guxiangshangcheng.bean;

public class VeriFicaTionBean {
	public String inviteCode;// 邀请码
}
