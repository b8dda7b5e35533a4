/*
 * City node of an area tree with code, name, geo, type, a checked flag and its districts in sub;
 * the two-argument constructor leaves sub null, so guard it before iterating.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;
import java.util.List;

public class CityList implements Serializable {
    public String area_code;
    public String area_name;
    public String geo;
    public int area_type;
    public boolean checked;
    public List<DistrictList> sub;

    public CityList() {
    }

    public CityList(String area_code, String area_name) {
        this.area_code = area_code;
        this.area_name = area_name;
    }
}
