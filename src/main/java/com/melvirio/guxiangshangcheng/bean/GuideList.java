/*
 * Holds the guide screen's image list; getImgList returns the field itself, null if unset.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;
import java.util.List;

/** 引导页图片 */
public class GuideList implements Serializable {

    public List<String> imgList;

    public List<String> getImgList() {
        return imgList;
    }
}
