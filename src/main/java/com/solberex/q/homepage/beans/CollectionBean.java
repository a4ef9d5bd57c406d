package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 收藏的行情(/market/follow)
 */
public class CollectionBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private String f_name;
        private String model;
        private String store;
        private String price;
        private String change_per;
        private String change_status;
        private String id;
        private String pid;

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

        public String getChange_per() {
            return change_per;
        }

        public String getChange_status() {
            return change_status;
        }

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }
    }
}
