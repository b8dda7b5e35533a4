package com.melvirio.guxiangshangcheng.bean;

/**
 * Whole reply of the cart count, parsed with Gson; its data is one object, not a list.
 */
public class CartCoumentBean {

    /**
     * Null when the reply has no data object; check it before reading the count.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Gson leaves this at 0 when the field is missing.
         */
        private int goodsCartCount;// 购物车数量

        public int getGoodsCartCount() {
            return goodsCartCount;
        }
    }
}
