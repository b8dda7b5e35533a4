package com.melvirio.guxiangshangcheng.bean;

/** 快递100类 */
public class CourierBean {

	/** 快递公司 */
	public String com;
	/** 快递单号 */
	public String num;

}
