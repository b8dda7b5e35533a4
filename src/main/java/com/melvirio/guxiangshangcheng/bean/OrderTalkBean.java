/*
 * Review of one order item: item and goods ids, rating value and text, plus a list of image
 * strings.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;
import java.util.List;

public class OrderTalkBean implements Serializable {
    public String orderItemId;
    public String goodsId;
    public String evaluateVal;
    public String evaluateInfo;
    public List<String> img;
}
