package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

/**
 * Serializable so it can travel inside UserOrderInfoBean.goodsList; the capitalised SpecValues
 * name is kept as it stands.
 */
public class UserOrderListBean implements Serializable{

	public String SpecValues;// 规格
	public String goodsPoint;// 商品积分
	public String goodsPriceVip;// VIP价格
	public String goodsMainImg;// 商品图片
	public String goodsName;// 商品名称
	public String orderItemId;// 订单项id
	public String goodsCount;// 商品数量
	public String goodsPrice;// 商品单价
	public String goodsId;// 商品id

}
