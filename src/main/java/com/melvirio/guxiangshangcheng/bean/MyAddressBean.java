/*
 * One delivery address: province, city and country, a default flag, id, and the shdh, shdz and
 * shren strings.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

public class MyAddressBean implements Serializable {

    public String city;
    public String country;
    public String defaultFlag;
    public String id;
    public String province;
    public String shdh;
    public String shdz;
    public String shren;

}
