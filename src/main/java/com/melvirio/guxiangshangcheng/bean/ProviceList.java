/*
 * Province node of an area tree holding its CityList entries in sub; the two-argument constructor
 * sets only code and name, leaving sub null.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;
import java.util.List;

public class ProviceList implements Serializable{
    public String area_code;
    public String area_name;
    public String geo;
    public int area_type;
    public boolean checked;
    public List<CityList> sub;

    public ProviceList() {
    }

    public ProviceList(String area_code, String area_name) {
        this.area_code = area_code;
        this.area_name = area_name;
    }
}
