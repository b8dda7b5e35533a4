/*
 * One goods line of an order: name, price, image, quantity and spec, all as strings.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

/** 订单商品 */
public class Commodity implements Serializable {

	public String goodsName;
	public String price;
	public String goodsImage;
	public String amount; // 数量
	public String spceName; // 规格
}
