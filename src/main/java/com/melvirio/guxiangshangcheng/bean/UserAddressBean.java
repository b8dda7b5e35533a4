/*
 * Delivery address with the same eight string fields as MyAddressBean: place names, default flag,
 * id, shdh, shdz and shren.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

public class UserAddressBean implements Serializable {

    public String city;
    public String country;
    public String defaultFlag;
    public String id;
    public String province;
    public String shdh;
    public String shdz;
    public String shren;
}
