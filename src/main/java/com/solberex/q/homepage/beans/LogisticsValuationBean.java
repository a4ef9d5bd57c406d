/*
 * Holds a logistics quote response under one data object: hot routes and past route queries as
 * lists, plus a total price and vehicle type from a valuation. There are getters only and no
 * setters or constructor, so values can only arrive by reflection, as a JSON parser does. Any
 * reference field whose key was absent stays null.
 */
package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 物流估价: 热门路线和历史查询(hotRoutes), 运费和车型(valuation)
 */
public class LogisticsValuationBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * All four fields share one object, and each can be null on its own, so callers null-check
     * each list and string separately.
     */
    public static class DataBean {
        private List<HotBean> hot;
        private List<HistoryBean> history;
        /**
         * Both valuation results are text, so any arithmetic on the price needs parsing first.
         */
        private String totalPrice;
        private String vehicleType;

        public List<HotBean> getHot() {
            return hot;
        }

        public List<HistoryBean> getHistory() {
            return history;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        public static class HotBean {
            private String start;
            private String end;
            private String type;
            private String price;

            public String getStart() {
                return start;
            }

            public String getEnd() {
                return end;
            }

            public String getType() {
                return type;
            }

            public String getPrice() {
                return price;
            }
        }

        public static class HistoryBean {
            /**
             * Unlike HotBean, each end of a past query carries a separate county string beside its
             * start or end value.
             */
            private String start_county;
            private String start;
            private String end_county;
            private String end;

            public String getStart_county() {
                return start_county;
            }

            public String getStart() {
                return start;
            }

            public String getEnd_county() {
                return end_county;
            }

            public String getEnd() {
                return end;
            }
        }
    }
}
