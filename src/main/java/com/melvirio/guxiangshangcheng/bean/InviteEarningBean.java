/*
 * Carries three invitation earning amounts, each kept as a string.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

public class InviteEarningBean implements Serializable {

    public String price;
    public String price1;
    public String price2;
}
