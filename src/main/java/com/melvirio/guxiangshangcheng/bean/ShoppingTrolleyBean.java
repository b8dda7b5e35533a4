/*
 * One shop's group in the cart: shop id, name and logo, cart id, remark, total, freight and ids
 * strings, a chera flag, and its CartItemsBean lines. Each line holds goods data, an int count,
 * normal and VIP prices, spec values, a checked flag and its own freight in shiftFee.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;
import java.util.List;

/** 购物车 */
public class ShoppingTrolleyBean implements Serializable {

    public boolean chera;
    public String shopId;
    public String shopName;
    public String cartId;
    public String shopLogoUrl;
    public String remarks; // 备注
    public String total;
    public String proxyMoney; // 运费
    public String ids;
    public List<CartItemsBean> cartItems;

    /**
     * Stays Serializable because the outer class is Serializable and holds these in cartItems; a
     * non-serializable item would make Java serialization of the whole group fail with
     * NotSerializableException.
     */
    public static class CartItemsBean implements Serializable {

        public String goodsMainImage;
        public String goodsName;
        public String agentsRatio;
        public int goodsCount;
        public String goodsPrice;
        public String specValues;
        public String goodsPriceVip;
        public boolean checked;
        public String cartItemId;
        public String goodsId;
        public String shiftFee; // 运费

        /**
         * Sets every field except shiftFee, which stays null.
         */
        public CartItemsBean(String cartItemId, String goodsId, String goodsMainImage, String agentsRatio,
                             String goodsName, int goodsCount, String specValues, String goodsPrice, String goodsPriceVip, boolean checked) {
            this.cartItemId = cartItemId;
            this.goodsId = goodsId;
            this.goodsMainImage = goodsMainImage;
            this.agentsRatio = agentsRatio;
            this.goodsName = goodsName;
            this.goodsCount = goodsCount;
            this.specValues = specValues;
            this.goodsPrice = goodsPrice;
            this.goodsPriceVip = goodsPriceVip;
            this.checked = checked;
        }

        public CartItemsBean() {

        }

    }
}
