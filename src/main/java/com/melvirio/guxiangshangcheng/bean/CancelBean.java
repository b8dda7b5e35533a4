/*
 * Pairs a name with the boolean bo; the no-argument constructor leaves name null and bo false.
 */
package com.melvirio.guxiangshangcheng.bean;

public class CancelBean {
    public String name;
    public boolean bo;

    public CancelBean(String name, boolean bo) {
        this.name = name;
        this.bo = bo;
    }

    public CancelBean() {
    }
}
