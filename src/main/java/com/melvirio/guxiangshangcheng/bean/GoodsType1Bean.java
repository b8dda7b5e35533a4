/*
 * Top-level category with id, name, image, a selection flag onclic and its GoodsType2Bean
 * children.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsType1Bean implements Serializable {
    public String id;
    public String name;
    public String image;
    public boolean onclic;
    public List<GoodsType2Bean> child;
}
