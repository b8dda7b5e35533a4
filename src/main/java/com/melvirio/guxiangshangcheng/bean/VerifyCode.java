/*
 * Serializable holder for one verification code value, kept as text.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

/**
 * 获取验证码
 */
public class VerifyCode implements Serializable {
	
	public String code;// 验证码
}
