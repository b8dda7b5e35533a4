package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Every field is a string, including the totals, so parse them before doing arithmetic.
 */
public class UserOrderBean implements Serializable {
    public String orderFlag;
    /** 发货时间 */
    public String deliverDate;
    /** 物流电话 */
    public String logisticsPhone;
    /** 物流单号 */
    public String logisticsNo;
    /** 物流 */
    public String logisticsName;
    /** 创建时间 */
    public String createDate;
    /** 支付类型 */
    public String payType;
    /** 物流码 */
    public String logisticsCode;
    /** 商品数量 */
    public String totalGoodsCout;
    /** 收货地址 */
    public String shdz;
    /** 总价格 */
    public String totalPrice;
    /** 订单状态 */
    public String goodsOrderStatus;
    /** 收货电话 */
    public String shdh;
    /** 订单id */
    public String orderId;
    /** 收货人 */
    public String shren;
    /** 是否可评价 */
    public String evaluateFlag;
    /** 商品积分 */
    public String totalGoodsPoint;
    /** 收货时间 */
    public String receiveDate;
    /** 付款时间 */
    public String payDate;
    /** 商店名称 */
    public String shopName;
    /** 商店标识符 */
    public String shopId;
    /** 商店链接 */
    public String shopLogoUrl;
    /** 订单号 */
    public String orderNo;
    /** 备注 */
    public String orderMark;
    /** 优惠卷 */
    public String couponMoney;
    /** 取消原因 */
    public String orderCancelReason;

    /**
     * The goods contained in this order, which may be empty.
     */
    public List<UserOrderListBean> goodsList;
}
