/*
 * Holds a prepay-order response: a top-level order_id and a data object with appid, partnerid,
 * prepayid, noncestr, timestamp, the package value and sign, all as Strings.
 */
package com.solberex.q.myself.beans;

import com.google.gson.annotations.SerializedName;

/**
 * 微信预支付订单：order_id 和交给 PayUtis 的支付参数
 */
public class OrderBean {

    private String order_id;
    private DataBean data;

    public String getOrder_id() {
        return order_id;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * package is a Java keyword and cannot be a field name, so Gson maps the JSON key package
         * onto packageX through this annotation.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}
