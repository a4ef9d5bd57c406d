package com.solberex.q.myself.beans;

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
        private String prepayid;

        public String getPrepayid() {
            return prepayid;
        }
    }
}
