package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单详情数据
 */
public class UserOrderInfoBean implements Serializable {
	/**
	 * All fields are strings, including prices, counts, dates and status codes, so callers parse
	 * them before doing arithmetic or comparisons.
	 */
	public String orderId;// 订单id
	public String orderNo;// 订单号
	public String goodsOrderStatus;// 订单状态
	public String goodsOrderStatusLabel;// 订单描述
	public String shren;// 收货人
	public String shdh;// 电话
	public String shdz;// 地址
	public String totalPrice;// 总价

	public String payType;// 支付方式
	public String logisticsCode; // 快递编码
	public String logisticsName; // 快递名称
	public String logisticsNo; // 快递单号

	public String createDate;// 创建时间
	public String deliverDate;// 发货时间
	public String receiveDate; // 收货时间
	public String payDate;// 支付时间
	public String orderCancelReason;// 取消原因
	public String orderFlag;// 订单类型
	public String shopName;// 商家名称
	public String shopId;// 商家id
	public String shopLogoUrl;// 商家图标
	public String orderMark;// 订单备注
	public String totalGoodsPoint;// 获得多少积分
	public String totalGoodsCout;// 获得多少购物券
	public String logisticsPhone; // 物流电话
	public String couponMoney;// 优惠金额
	public String evaluateFlag;// 评价状态

	/**
	 * Items of this order. Each item class must also be Serializable for this bean to serialize.
	 */
	public List<UserOrderListBean> goodsList;// 订单列表

}
