/*
 * Holds a single token string, which stays null until it is assigned.
 */
package com.melvirio.guxiangshangcheng.bean;

public class KuaJingTokenBean {

    public String token;
}
