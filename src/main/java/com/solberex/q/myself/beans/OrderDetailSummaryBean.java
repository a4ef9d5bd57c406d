/*
 * Holds an order's summary: one data object with the order status, number, times, invoice courier
 * details, several price fields, contact, invoice status, comment score, a complaint flag and the
 * list of ordered products. Prices and statuses are Strings, while complaint_show is an int and
 * each product quantity is a boxed Double.
 */
package com.solberex.q.myself.beans;

import java.util.List;

/**
 * 订单详情 - 概述
 */
public class OrderDetailSummaryBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status;
        private String order_sn;
        private String input_time;
        private String sign_time;
        private String invoice_express_company;
        private String invoice_courier_number;
        /**
         * Kept as text like the other price fields here, so adding total_price and
         * collection_price needs parsing first, for example with BigDecimal.
         */
        private String total_price;
        private String collection_price;
        private String unbilling_price;
        private String name;
        private String mobile;
        private String invoice_status;
        private String comments_score;
        /**
         * This is an int, so it reads 0 if never set, and any check on it is a number compare, not
         * text.
         */
        private int complaint_show;
        private List<Detail> detail;

        public String getStatus() {
            return status;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getInput_time() {
            return input_time;
        }

        public String getSign_time() {
            return sign_time;
        }

        public String getInvoice_express_company() {
            return invoice_express_company;
        }

        public String getInvoice_courier_number() {
            return invoice_courier_number;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getCollection_price() {
            return collection_price;
        }

        public String getUnbilling_price() {
            return unbilling_price;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getInvoice_status() {
            return invoice_status;
        }

        public String getComments_score() {
            return comments_score;
        }

        public int getComplaint_show() {
            return complaint_show;
        }

        public List<Detail> getDetail() {
            return detail;
        }

        public static class Detail {
            private String f_name;
            private String model;
            private String unit_price;
            /**
             * A boxed Double rather than double, so an unset quantity stays null; unboxing it, as
             * in double n = getNumber(), then throws NullPointerException.
             */
            private Double number;

            public String getF_name() {
                return f_name;
            }

            public String getModel() {
                return model;
            }

            public String getUnit_price() {
                return unit_price;
            }

            public Double getNumber() {
                return number;
            }
        }
    }
}
