package com.solberex.q.supdem.beans;

/**
 * 供求详情
 */
public class SupDemDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String user_id;
        private String c_name;
        private String name;
        private String type;
        private String cargo_type;
        private String unit_price;
        private String model;
        private String f_name;
        private String store_house;
        private String content;
        private String input_time;
        private String comments;
        private String offers;
        private String is_shop;

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getC_name() {
            return c_name;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getCargo_type() {
            return cargo_type;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public String getModel() {
            return model;
        }

        public String getF_name() {
            return f_name;
        }

        public String getStore_house() {
            return store_house;
        }

        public String getContent() {
            return content;
        }

        public String getInput_time() {
            return input_time;
        }

        public String getComments() {
            return comments;
        }

        public String getOffers() {
            return offers;
        }

        public String getIs_shop() {
            return is_shop;
        }
    }
}
