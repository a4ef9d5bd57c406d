/*
 * Holds a shop list response: a top-level mobile string and a list of item rows. Each row is
 * mostly text, but total_num is an int and price a double, so a missing key there reads as zero
 * rather than null. Only status and is_collection have setters, so those two can be changed in
 * place on a loaded row while every other field stays as parsed.
 */
package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 塑料商城列表 / 我的预下单
 */
public class PlasticShopBean {

    /**
     * Sits at top level beside data, separate from each row's own pub_mobile.
     */
    private String mobile;
    private List<DataBean> data;

    public String getMobile() {
        return mobile;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String pid;
        private String pub_mobile;
        private int total_num;
        /**
         * price is a double while total_price is a String, so the two need different handling for
         * display or sums.
         */
        private double price;
        private String f_name;
        private String process_type;
        private String model;
        private String status;
        private String is_collection;
        private String stock;
        private String input_time;
        private String store;
        private String ship_type;
        private String self_support;
        private String total_price;

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public String getPub_mobile() {
            return pub_mobile;
        }

        public int getTotal_num() {
            return total_num;
        }

        public double getPrice() {
            return price;
        }

        public String getF_name() {
            return f_name;
        }

        public String getProcess_type() {
            return process_type;
        }

        public String getModel() {
            return model;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Changes this row in place; nothing here notifies a view, so callers must refresh
         * whatever shows it.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getIs_collection() {
            return is_collection;
        }

        /**
         * The same in-place change as setStatus, for the collection flag string.
         */
        public void setIs_collection(String is_collection) {
            this.is_collection = is_collection;
        }

        public String getStock() {
            return stock;
        }

        public String getInput_time() {
            return input_time;
        }

        public String getStore() {
            return store;
        }

        public String getShip_type() {
            return ship_type;
        }

        public String getSelf_support() {
            return self_support;
        }

        public String getTotal_price() {
            return total_price;
        }
    }
}
