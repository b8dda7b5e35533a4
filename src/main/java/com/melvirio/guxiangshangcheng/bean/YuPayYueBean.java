package com.melvirio.guxiangshangcheng.bean;

import java.util.List;

/**
 * Whole reply of an order payment, parsed with Gson.
 */
public class YuPayYueBean {

    /**
     * Kept as text, so compare it as a string, not a number.
     */
    private String code;
    private String message;
    /**
     * A list even for a single payment. It is null when the reply has no data.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String codeUrl;// 支付宝支付页地址
        private String orderNo;// 订单号
        /** Raw payload for the payment SDK; kept as parsed (text or object). */
        private Object data;

        public String getCodeUrl() {
            return codeUrl;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public Object getData() {
            return data;
        }
    }
}
