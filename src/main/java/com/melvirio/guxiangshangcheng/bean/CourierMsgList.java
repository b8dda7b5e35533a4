/*
 * One tracking entry: its text in context, with two time strings.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

public class CourierMsgList implements Serializable {
    public String ftime;
    public String context;
    public String time;
}
