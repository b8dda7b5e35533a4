/*
 * Payment order data: a json string, merchant bill number, double total money, order id and
 * number, WeChat and Alipay notify addresses and a QR code address.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

public class PayOrder implements Serializable {
	public String json;
	public String billnumber; // 商户订单号
	public double money; // 支付总金额
	public String order_id; // 交易单号
	public String order_no;
	/** 微信通知地址 */
	public String notify_wx;
	/** 支付宝通知地址 */
	public String notify_ali;
	/** 二维码地址 */
	public String code_url;
}
