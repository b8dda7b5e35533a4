/*
 * One bound bank card: bank id, name and colour, card number, holder name and record id.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

public class BankListBean implements Serializable {
    public String bankId;
    public String bankName;
    public String bankColor;
    public String cardNo;
    public String cardUserName;
    public String id;
}
