/*
 * Adds app keys to the framework constants: preference keys for the token and pay password, WeChat
 * and mini-program jump values, and three mutable statics shared across the process.
 */
package com.melvirio.guxiangshangcheng.constant;

import cn.melvirio.aframework.constant.AfConstant;

public class Constant extends AfConstant {


	/** 登录后的token */
	public static final String USER_TOKEN = "user_token";
	/** 支付密码  */
	public static final String USER_PAY_PWD = "user_pay_pwd";
	/** 微信appid */
	public static final String WX_APPID = "YOUR_WX_APP_ID";
	/** 跳小程序的原始Id */
	public static final String REQ_USERNAME = "YOUR_MINI_PROGRAM_ID";
	/** 跳小程序支付的路径 */
	public static final String REQ_PATH = "pages/index/index?type=pay&orderNo=";

	public static boolean flag=false;
	public static String id;
	public static String quantity;

}
