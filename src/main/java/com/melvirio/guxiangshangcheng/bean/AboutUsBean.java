package com.melvirio.guxiangshangcheng.bean;

/** 关于我们 */
public class AboutUsBean {

	/** 公司简介 */
	public String info;
	/** 公司邮箱 */
	public String email;
	/** 公众微信号 */
	public String weChat;
	/** 公众微信号logo */
	public String logoUrl;
	/** 客服电话 */
	public String phone;

}
