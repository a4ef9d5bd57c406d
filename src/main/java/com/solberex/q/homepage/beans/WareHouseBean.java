/*
 * Holds a warehouse list under data.warehouse, each entry just a name and address; the list is
 * null if absent.
 */
package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 仓库(名称和地址)列表
 */
public class WareHouseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<WarehouseBean> warehouse;

        public List<WarehouseBean> getWarehouse() {
            return warehouse;
        }

        /**
         * Distinct from WareHouseDetailBean's WarehouseBean, which also has an id; the two are not
         * interchangeable.
         */
        public static class WarehouseBean {
            private String wh_name;
            private String address;

            public String getWh_name() {
                return wh_name;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
