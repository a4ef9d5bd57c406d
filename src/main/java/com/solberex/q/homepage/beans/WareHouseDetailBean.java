/*
 * Holds one warehouse's detail under a data object: contact, capacity and address text, a run of
 * price-related strings, and a list of related warehouses. Every scalar is a String, so any
 * arithmetic needs parsing first. A missing key gives null, not 0.
 */
package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 仓库详情和相关仓库
 */
public class WareHouseDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String wh_name;
        private String mobile;
        private String name;
        private String capacity;
        private String fax;
        private String c_name;
        private String address;
        /**
         * unit_price and the fields after it through van are all strings, in whatever format the
         * server sends.
         */
        private String unit_price;
        private String freight_transfer_fee;
        private String bulk_rubber;
        private String bulk_granules;
        private String cabinet_car;
        private String flat;
        private String high_hurdle;
        private String van;
        private List<WarehouseBean> warehouse;

        public String getWh_name() {
            return wh_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getCapacity() {
            return capacity;
        }

        public String getFax() {
            return fax;
        }

        public String getC_name() {
            return c_name;
        }

        public String getAddress() {
            return address;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public String getFreight_transfer_fee() {
            return freight_transfer_fee;
        }

        public String getBulk_rubber() {
            return bulk_rubber;
        }

        public String getBulk_granules() {
            return bulk_granules;
        }

        public String getCabinet_car() {
            return cabinet_car;
        }

        public String getFlat() {
            return flat;
        }

        public String getHigh_hurdle() {
            return high_hurdle;
        }

        public String getVan() {
            return van;
        }

        public List<WarehouseBean> getWarehouse() {
            return warehouse;
        }

        /**
         * Carries an id, unlike WareHouseBean's entries, so related entries can be identified by
         * it.
         */
        public static class WarehouseBean {
            private String id;
            private String wh_name;
            private String address;

            public String getId() {
                return id;
            }

            public String getWh_name() {
                return wh_name;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
