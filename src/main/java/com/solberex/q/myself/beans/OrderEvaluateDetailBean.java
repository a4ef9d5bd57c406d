/*
 * Holds one order's review: four int scores, each paired with a _str text field, plus the review
 * content, a type int and a points int.
 */
package com.solberex.q.myself.beans;

/**
 * 订单评价详情
 */
public class OrderEvaluateDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The score is an int and reads 0 if never set; its label arrives separately in
         * manager_service_str rather than being looked up here.
         */
        private int manager_service;
        private int invoice_service;
        private int delivery_speed;
        private int logistics_service;
        private String content;
        private String manager_service_str;
        private String invoice_service_str;
        private String delivery_speed_str;
        private String logistics_service_str;
        /**
         * type and points are plain ints; both read 0 if never set, which cannot be told apart
         * from a 0 that was sent.
         */
        private int type;
        private int points;

        public int getManager_service() {
            return manager_service;
        }

        public int getInvoice_service() {
            return invoice_service;
        }

        public int getDelivery_speed() {
            return delivery_speed;
        }

        public int getLogistics_service() {
            return logistics_service;
        }

        public String getContent() {
            return content;
        }

        public String getManager_service_str() {
            return manager_service_str;
        }

        public String getInvoice_service_str() {
            return invoice_service_str;
        }

        public String getDelivery_speed_str() {
            return delivery_speed_str;
        }

        public String getLogistics_service_str() {
            return logistics_service_str;
        }

        public int getType() {
            return type;
        }

        public int getPoints() {
            return points;
        }
    }
}
