package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

/**
 * A district, the leaf of the area tree under CityList.sub.
 */
public class DistrictList implements Serializable {
    public String area_code;
    public String area_name;
    public String geo;
    public int area_type;
    public boolean checked;

    public DistrictList() {
    }

    /**
     * Sets only code and name. geo stays null, area_type 0 and checked false.
     */
    public DistrictList(String area_code, String area_name) {
        this.area_code = area_code;
        this.area_name = area_name;
    }
}
