/*
 * Pairs a ticketId string with a token string, both null until set.
 */
package com.melvirio.guxiangshangcheng.bean;

public class RPBasicTokenBean {
    public String ticketId;
    public String token;
}
