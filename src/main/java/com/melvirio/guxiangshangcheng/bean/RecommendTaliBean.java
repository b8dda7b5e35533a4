/*
 * One review: date, text, int rating, reviewer head image and nickname, images, plus follow-up
 * date, text, images and relativeDatePlus.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.util.List;

public class RecommendTaliBean {

    public String evaluateDate;
    public String evaluateInfo;
    public int evaluateVal;
    public String headImg;
    public String nickName;
    public String relativeDatePlus;
    public List<String> evaluateImgs;
    public String evaluatePlusDate;
    public String evaluateInfoPlus;
    public List<String> evaluateImgsPlus;
}
