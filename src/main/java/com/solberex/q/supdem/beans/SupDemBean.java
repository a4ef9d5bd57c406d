/*
 * Model of a supply/demand list response, parsed by Gson in the list and search screens into a
 * hot_search string and a data list of posts. DataBean holds every field those screens read, all
 * as strings. Among them are from, which picks the detail screen, and is_shop, used for contact
 * checks. SupDemDetailBean.DataBean extends it with content.
 */
package com.solberex.q.supdem.beans;

import java.util.List;

/**
 * 供求列表
 */
public class SupDemBean {

    private String hot_search;
    /**
     * Null when the response has no data key; callers pass it to the adapter unchanged.
     */
    private List<DataBean> data;

    public String getHot_search() {
        return hot_search;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 弹窗条目（只作类型）
     */
    public static class PopBean {
    }

    /**
     * 置顶信息（只作类型）
     */
    public static class TopBean {
    }

    /**
     * Not final, so the detail bean can extend it; Gson also fills the private fields inherited by
     * that subclass.
     */
    public static class DataBean {
        private String id;
        private String user_id;
        private String c_name;
        private String name;
        private String type;
        private String cargo_type;
        private String f_name;
        private String store_house;
        private String model;
        private String unit_price;
        private String input_time;
        /**
         * Compared with "1" in the search screen to choose between the two detail activities.
         */
        private String from;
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

        public String getF_name() {
            return f_name;
        }

        public String getStore_house() {
            return store_house;
        }

        public String getModel() {
            return model;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public String getInput_time() {
            return input_time;
        }

        public String getFrom() {
            return from;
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
