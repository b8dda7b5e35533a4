/*
 * Holds one commission record as strings: title, amount, creation time and record id.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

public class DealershipBean implements Serializable {
    public String title; // 标题
    public String money; // 提成金额
    public String createDate; // 创建时间
    public String id; // 提成记录id
}
