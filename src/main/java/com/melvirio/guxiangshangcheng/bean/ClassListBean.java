package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

/** 首页分类入口 */
public class ClassListBean implements Serializable {

    public String id;// 分类id
    public String name;// 名称
    /** 图标: an image URL, or a drawable id as text for the fixed entries */
    public String image;
    public String url;// 跳转链接

    public ClassListBean() {
    }

    /**
     * Used for fixed entries built in code. image then holds a drawable id as text, and url stays
     * null.
     */
    public ClassListBean(String name, String image) {
        this.name = name;
        this.image = image;
    }

    public ClassListBean(String name, String image, String url) {
        this(name, image);
        this.url = url;
    }
}
