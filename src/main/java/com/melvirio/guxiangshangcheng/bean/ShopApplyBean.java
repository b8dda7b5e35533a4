package com.melvirio.guxiangshangcheng.bean;

/**
 * The value of shopStatus takes 0, 1 or 3, and 2 is not listed.
 */
public class ShopApplyBean {
    public String id;//	        id,
    public String shopName;//	        商家名称,
    public String shopPerson;//	        联系人,
    public String shopPhone;//	        联系电话,
    public String shopIndustry;//	        所属行业,
    public String shopScope;//	        店铺面积,
    public String shopStatus;//	        审核状态 0审核中 1审核通过 3 未通过
}
