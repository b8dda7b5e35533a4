/*
 * Second-level category with id, name, image, selection flag onclic and children kept as plain
 * strings.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsType2Bean implements Serializable {
    public String id;
    public String name;
    public String image;
    public boolean onclic;
    public List<String> child;
}
