/*
 * Holds one shop item's detail under a data object, with the core fields of a shop list row plus
 * invoice, unit and china_area. Only is_collection has a setter, so the collection flag is the one
 * field that can change after parsing.
 */
package com.solberex.q.homepage.beans;

/**
 * 塑料商城商品详情
 */
public class PlasticShopDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String f_name;
        private String process_type;
        private String model;
        /**
         * A boxed Double, unlike price, so getNum returns null when the key is absent, and
         * auto-unboxing that null throws NullPointerException.
         */
        private Double num;
        /**
         * Primitive, so an absent price reads as 0.0.
         */
        private double price;
        /**
         * status is text and has no setter here.
         */
        private String status;
        private String is_collection;
        private String pid;
        private String pub_mobile;
        private String invoice;
        private String input_time;
        private String store;
        private String unit;
        private String china_area;
        private String stock;
        private String self_support;
        private String ship_type;

        public String getF_name() {
            return f_name;
        }

        public String getProcess_type() {
            return process_type;
        }

        public String getModel() {
            return model;
        }

        public Double getNum() {
            return num;
        }

        public double getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }

        public String getIs_collection() {
            return is_collection;
        }

        public void setIs_collection(String is_collection) {
            this.is_collection = is_collection;
        }

        public String getPid() {
            return pid;
        }

        public String getPub_mobile() {
            return pub_mobile;
        }

        public String getInvoice() {
            return invoice;
        }

        public String getInput_time() {
            return input_time;
        }

        public String getStore() {
            return store;
        }

        public String getUnit() {
            return unit;
        }

        public String getChina_area() {
            return china_area;
        }

        public String getStock() {
            return stock;
        }

        public String getSelf_support() {
            return self_support;
        }

        public String getShip_type() {
            return ship_type;
        }
    }
}
