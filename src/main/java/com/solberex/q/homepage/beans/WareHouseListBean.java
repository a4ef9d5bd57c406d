/*
 * Holds one page of warehouse rows plus a total and a location at top level. total is a String, so
 * counting pages or comparing it with a number needs parsing first.
 */
package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 仓库列表(一页), 总数和定位
 */
public class WareHouseListBean {

    private String total;
    private String location;
    private List<DataBean> data;

    public String getTotal() {
        return total;
    }

    public String getLocation() {
        return location;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Rows carry an id, company name, contact, capacity and unit price, but no wh_name field,
     * unlike the detail bean.
     */
    public static class DataBean {
        private String id;
        private String c_name;
        private String address;
        private String name;
        private String mobile;
        private String capacity;
        private String unit_price;

        public String getId() {
            return id;
        }

        public String getC_name() {
            return c_name;
        }

        public String getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCapacity() {
            return capacity;
        }

        public String getUnit_price() {
            return unit_price;
        }
    }
}
