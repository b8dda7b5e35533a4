/*
 * A goods spec entry with id, goods id, name and double price, plus spec groups in goodsSpecList,
 * each a name with a list of child values.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsSpecList implements Serializable {

    public String id;
    public String goods_id;
    public String name;
    public double price;
    public List<GoodsSpecListBean> goodsSpecList;

    /**
     * Leaves goodsSpecList null, so callers must set or guard it before iterating.
     */
    public GoodsSpecList(String id,String goods_id, String name, double price){
        this.id = id;
        this.goods_id = goods_id;
        this.name = name;
        this.price = price;
    }
    public GoodsSpecList() {
    }

    public static class GoodsSpecListBean {

        public String specName;
        public List<ChildBean> child;

        /**
         * One selectable value in a spec group; bo is its boolean, false until set.
         */
        public static class ChildBean {

            public String id;
            public String specValue;
            public boolean bo;

        }
    }
}
