/*
 * One cart line: cart item and goods ids, image, agentsRatio, name, count, spec values and both
 * prices, all as strings.
 */
package com.melvirio.guxiangshangcheng.bean;

public class ReorderListBean {
    public String cartItemId;
    public String goodsId;
    public String goodsMainImage;
    public String agentsRatio;
    public String goodsName;
    public String goodsCount;
    public String specValues;
    public String goodsPrice;
    public String goodsPriceVip;
}
