/*
 * Goods detail data for one product: prices, stock, media, shipping and share flags, rating, and
 * two spec structures. goodsSpecList lists spec groups whose ChildBean values carry a checked
 * flag, while goodsSpecResultList holds price entries grouped under the JSON keys "41" and "42".
 * The nested classes keep private fields behind getters and setters, unlike the public fields of
 * the outer class. Money and most counts are strings; goodsSaleNum is the one int.
 */
package com.melvirio.guxiangshangcheng.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RecommendDrtailsBean implements Serializable {

    public String goodsKc;
    public String goodsVideoUrl; // 视频链接
    public String goodsPhone;
    /**
     * Spec groups offered for selection; each GoodsSpecListBean holds its values in child.
     */
    public List<GoodsSpecListBean> goodsSpecList;
    public String sfUrl; // 宿啡宝图标
    public String shareUrl;
    public String shiftFee; // 运费
    public List<String> goodsImgsList; // 商品URlList
    public String goodsPrice; // 商品价格
    public String id; // 商品id
    public String goodsName; // 商品名称
    public String favoriteId; // 收藏id
    public String goodsVideoImg; // 视频图标
    public String goodsShare; // 0是不能分享 1可以分享
    /**
     * VIP price as a string beside goodsPrice; parse both before comparing, since string order
     * differs from numeric order ("9.5" sorts after "10").
     */
    public String goodsPriceVip;
    /**
     * Int sales count, 0 until set.
     */
    public int goodsSaleNum;
    public String goodsPoint; // 商品评价分数
    public String goodsMainImg; // 商品主图标
    /**
     * Entries whose inner lists are bound to the JSON keys "41" and "42".
     */
    public List<GoodsSpecResultListBean> goodsSpecResultList;
    public String goodsEvaluateVal; // 商品评价等级 0 差评 1 中评 2 好评
    public String goodsInfo; // 商品详情
    public String specValues;
    public String sfFee; // 0是不包邮 1是包邮

    /**
     * One spec group: id, name, value list and an int specIndex.
     */
    public static class GoodsSpecListBean {

        private String specId;
        private String specName;
        private List<ChildBean> child;
        /**
         * Starts at 0; this class only stores it and ties it to no position in child.
         */
        private int specIndex;

        public int getSpecIndex() {
            return specIndex;
        }

        public void setSpecIndex(int specIndex) {
            this.specIndex = specIndex;
        }

        public String getSpecId() {
            return specId;
        }

        public void setSpecId(String specId) {
            this.specId = specId;
        }

        public String getSpecName() {
            return specName;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        /**
         * Returns the list itself, so changes made through it, such as toggling checked on a
         * value, show up in this bean.
         */
        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        /**
         * One value inside a spec group, with id, display text and a checked flag that starts
         * false.
         */
        public static class ChildBean {

            private String id;
            private String specValue;
            private boolean checked;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSpecValue() {
                return specValue;
            }

            public void setSpecValue(String specValue) {
                this.specValue = specValue;
            }

            public boolean isChecked() {
                return checked;
            }

            /**
             * Only this value's flag changes; clearing the other values of the same group is left
             * to the caller.
             */
            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }

    /**
     * Holds two lists read from JSON keys that are the literal names "41" and "42".
     */
    public static class GoodsSpecResultListBean {
        @SerializedName("41")
        private List<_$41Bean> _$41;
        /**
         * Same binding for the key "42".
         */
        @SerializedName("42")
        private List<_$42Bean> _$42;

        public List<_$41Bean> get_$41() {
            return _$41;
        }

        public void set_$41(List<_$41Bean> _$41) {
            this._$41 = _$41;
        }

        public List<_$42Bean> get_$42() {
            return _$42;
        }

        public void set_$42(List<_$42Bean> _$42) {
            this._$42 = _$42;
        }

        /**
         * Price entry in the "41" list: normal and VIP prices, spec image, product id and spec
         * values, all strings.
         */
        public static class _$41Bean {

            private String goodsPrice;
            private String goodsPriceVip;
            private String specImg;
            private String goodsProductId;
            private String specValues;

            public String getSpecValues() {
                return specValues;
            }

            public void setSpecValues(String specValues) {
                this.specValues = specValues;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(String goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            public String getGoodsPriceVip() {
                return goodsPriceVip;
            }

            public void setGoodsPriceVip(String goodsPriceVip) {
                this.goodsPriceVip = goodsPriceVip;
            }

            public String getSpecImg() {
                return specImg;
            }

            public void setSpecImg(String specImg) {
                this.specImg = specImg;
            }

            public String getGoodsProductId() {
                return goodsProductId;
            }

            public void setGoodsProductId(String goodsProductId) {
                this.goodsProductId = goodsProductId;
            }
        }

        /**
         * Same five fields as _$41Bean, kept as a separate type for the "42" list; keep the two in
         * step if both lists should parse alike.
         */
        public static class _$42Bean {

            private String goodsPrice;
            private String goodsPriceVip;
            private String specImg;
            private String goodsProductId;
            private String specValues;

            public String getSpecValues() {
                return specValues;
            }

            public void setSpecValues(String specValues) {
                this.specValues = specValues;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(String goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            public String getGoodsPriceVip() {
                return goodsPriceVip;
            }

            public void setGoodsPriceVip(String goodsPriceVip) {
                this.goodsPriceVip = goodsPriceVip;
            }

            public String getSpecImg() {
                return specImg;
            }

            public void setSpecImg(String specImg) {
                this.specImg = specImg;
            }

            public String getGoodsProductId() {
                return goodsProductId;
            }

            public void setGoodsProductId(String goodsProductId) {
                this.goodsProductId = goodsProductId;
            }
        }
    }
}
