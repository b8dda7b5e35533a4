/*
 * Carries a single text field, txInfo, which is null until assigned.
 */
package com.melvirio.guxiangshangcheng.bean;

public class TiXianBean {

    public String txInfo;
}
