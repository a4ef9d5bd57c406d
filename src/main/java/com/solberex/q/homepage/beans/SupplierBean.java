/*
 * Holds a list of supplier rows, each with an int id plus company name, mobile, store and price as
 * text.
 */
package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 行情供应商(/market/supplier)
 */
public class SupplierBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, unlike the String ids in the other beans, so a missing key gives 0.
         */
        private int id;
        private String c_name;
        // 含"*"为未公开
        private String mobile;
        private String store;
        private String price;

        public int getId() {
            return id;
        }

        public String getC_name() {
            return c_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getStore() {
            return store;
        }

        public String getPrice() {
            return price;
        }
    }
}
