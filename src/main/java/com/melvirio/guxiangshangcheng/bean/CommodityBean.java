/*
 * A goods listing: ids, name, main image, normal and VIP price strings, an int sales count, spec
 * values, sfUrl and the shipping flag sfFee.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

public class CommodityBean implements Serializable {
    public String goodsId;
    public String goodsName;
    public String goodsMainImg;
    public String goodsPrice;
    public String goodsPriceVip;
    public int goodsSaleNum;
    public String id;
    public String specValues;
    public String sfUrl;
    /** 是否0包邮 */
    public String sfFee;
}
