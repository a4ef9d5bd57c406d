/*
 * Holds the invoice-mailing address from a response whose data field is one object, not a list;
 * the outer class only wraps it, and getData returns null until data is filled.
 */
package com.solberex.q.myself.beans;

/**
 * 收票地址
 */
public class ApplyInvoiceBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String mobile;
        private String origin;
        private String address;
        /**
         * Kept as a single String; any splitting into separate ids is left to callers.
         */
        private String origin_ids;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOrigin() {
            return origin;
        }

        public String getAddress() {
            return address;
        }

        public String getOrigin_ids() {
            return origin_ids;
        }
    }
}
