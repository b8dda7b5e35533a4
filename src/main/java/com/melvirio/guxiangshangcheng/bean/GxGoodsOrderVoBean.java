/*
 * Order values for one shop: coupon money, order mark, shop id and cart item id.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

public class GxGoodsOrderVoBean implements Serializable {

    public String couponMoney;
    public String orderMark;
    public String shopId;
    public String cartItemId;

}
