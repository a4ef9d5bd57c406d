/*
 * Describes an order's invoicing: one data object with c_name, invoice status and amount, plus a
 * detail list of invoiced products, each with f_name, model and b_number. All values stay Strings,
 * so status checks compare text and amounts need parsing.
 */
package com.solberex.q.myself.beans;

import java.util.List;

/**
 * 订单的开票详情
 */
public class InvoiceDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String c_name;
        private String invoice_status;
        private String invoice_price;
        private List<DetailBean> detail;

        public String getC_name() {
            return c_name;
        }

        public String getInvoice_status() {
            return invoice_status;
        }

        public String getInvoice_price() {
            return invoice_price;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        /**
         * One line of the invoice; the detail field has no initializer, so it is null until filled
         * and needs a null check before iteration.
         */
        public static class DetailBean {
            private String f_name;
            private String model;
            private String b_number;

            public String getF_name() {
                return f_name;
            }

            public String getModel() {
                return model;
            }

            public String getB_number() {
                return b_number;
            }
        }
    }
}
