/*
 * Holds the user's list of price offers: each DataBean carries id, names, product fields, store,
 * price and input time as Strings, plus the int sign state.
 */
package com.solberex.q.myself.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 我的报价
 */
public class MainOfferBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * This class is Serializable on its own, unlike the wrapper, so a single offer can be written
     * with Java serialization apart from the list; every field is a String or an int.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String c_name;
        private String name;
        private String type;
        private String f_name;
        private String model;
        private String store;
        private String price;
        private String input_time;
        /**
         * 1 报价失败，2 审核失败，3 正常
         */
        private int sign;

        public String getId() {
            return id;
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

        public String getF_name() {
            return f_name;
        }

        public String getModel() {
            return model;
        }

        public String getStore() {
            return store;
        }

        public String getPrice() {
            return price;
        }

        public String getInput_time() {
            return input_time;
        }

        /**
         * If never set, sign stays 0, which none of the three listed states covers, so callers
         * need a default branch.
         */
        public int getSign() {
            return sign;
        }
    }
}
