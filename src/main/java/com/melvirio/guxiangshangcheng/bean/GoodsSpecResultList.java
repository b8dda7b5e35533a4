/*
 * One resolved spec combination: normal and VIP prices as doubles, spec values, product id, stock
 * string and image.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

public class GoodsSpecResultList implements Serializable {

    public double goodsPrice;
    public double goodsPriceVip;
    public String specValues;
    public String goodsProductId;
    public String goodsKc;
    public String specImg;
}
