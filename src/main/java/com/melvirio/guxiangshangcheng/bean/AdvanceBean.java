/*
 * Holds one withdrawal record as strings: title, amount, creation time and record id.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

public class AdvanceBean implements Serializable {
    public String title; // 标题
    public String money; // 提现金额
    public String createDate; // 创建时间
    public String id; // 提现记录id
}
