/*
 * One spec choice of a goods item: id, icon, name and a double price, plus the flag bo, which
 * starts false.
 */
package com.melvirio.guxiangshangcheng.bean;

public class GoodsDetailsBean {
    public String id;//  id,
    public String spceImg;//        规格图标,
    public String name;//        规格,
    public double price;//        价格,
    public boolean bo = false;

    public GoodsDetailsBean(String id,String spceImg,String name,double price,boolean bo){
        this.id = id;
        this.spceImg = spceImg;
        this.name = name;
        this.price = price;
        this.bo = bo;
    }
    /**
     * Leaves the strings null, price 0.0 and bo false.
     */
    public GoodsDetailsBean() {
    }

}
