/*
 * One product line with image, name, spec name, price as a string, a checked flag and an int count
 * conber.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

public class CommodBean implements Serializable {
    public String img;
    public String name;
    public String spceName;
    public String price;
    public boolean checked;
    public int conber;

    public CommodBean(String img, String name, String spceName, String price, boolean checked, int conber) {
        this.img = img;
        this.name = name;
        this.spceName = spceName;
        this.price = price;
        this.checked = checked;
        this.conber = conber;
    }

    /**
     * Leaves every field at its default: strings null, checked false, conber 0.
     */
    public CommodBean() {
    }
}
