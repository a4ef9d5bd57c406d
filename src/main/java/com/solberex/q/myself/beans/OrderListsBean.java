/*
 * Holds the user's order list: each entry has ids, totals, a sign state with its display text,
 * invoice and comment display strings, show flags, type and a list of products. Every field is a
 * String, including totals, counts and flags, so numeric or flag checks compare or parse text.
 */
package com.solberex.q.myself.beans;

import java.util.List;

/**
 * 我的订单列表
 */
public class OrderListsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String o_id;
        private String order_sn;
        private String total_price;
        private String total_num;
        /**
         * sign and sign_str arrive separately from the response; nothing here derives one from the
         * other, so both must be read as sent.
         */
        private String sign;
        private String sign_str;
        private String invoice_status_str;
        /**
         * invoice_show and invoice_apply_show are Strings, so a flag check compares text with
         * equals rather than numbers.
         */
        private String invoice_show;
        private String invoice_apply_show;
        private String billing_str;
        private String invoice_str;
        private String comments_str;
        private String type;
        private List<ProductBean> product;

        public String getO_id() {
            return o_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getTotal_num() {
            return total_num;
        }

        public String getSign() {
            return sign;
        }

        public String getSign_str() {
            return sign_str;
        }

        public String getInvoice_status_str() {
            return invoice_status_str;
        }

        public String getInvoice_show() {
            return invoice_show;
        }

        public String getInvoice_apply_show() {
            return invoice_apply_show;
        }

        public String getBilling_str() {
            return billing_str;
        }

        public String getInvoice_str() {
            return invoice_str;
        }

        public String getComments_str() {
            return comments_str;
        }

        public String getType() {
            return type;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        public static class ProductBean {
            private String f_name;
            private String model;
            /**
             * The quantity is a String here, while OrderDetailSummaryBean.Detail holds it as a
             * Double, so code shared by both lists must convert one into the other.
             */
            private String number;
            private String unit_price;

            public String getF_name() {
                return f_name;
            }

            public String getModel() {
                return model;
            }

            public String getNumber() {
                return number;
            }

            public String getUnit_price() {
                return unit_price;
            }
        }
    }
}
