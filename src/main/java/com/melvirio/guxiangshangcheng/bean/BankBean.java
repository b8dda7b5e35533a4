/*
 * Pairs a bank's display name with its id, both kept as strings.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

public class BankBean implements Serializable {
    public String bankName;
    public String id;
}
