/*
 * Holds the market list response under one data object: price rows, region filters, rise/fall
 * filters and recommended items. Every price, percentage and status in the row types is a String,
 * so callers compare or parse text. The two filter types carry int codes and counts instead.
 * AreaBean and RangeBean have identical fields but are separate classes, so code written for one
 * does not accept the other.
 */
package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 行情列表(/market): 列表、地区、涨跌筛选、推荐
 */
public class MarketDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private List<AreaBean> area;
        private List<RangeBean> range;
        private List<RecommendBean> recommend;

        public List<ListBean> getList() {
            return list;
        }

        public List<AreaBean> getArea() {
            return area;
        }

        public List<RangeBean> getRange() {
            return range;
        }

        public List<RecommendBean> getRecommend() {
            return recommend;
        }

        /**
         * change_status is a String, so it must be compared as text against "0", "1" or "2", not
         * as an int.
         */
        public static class ListBean {
            private String type;
            private String f_name;
            private String model;
            private String store;
            private String price;
            private String change_per;
            // 0 不变 1 上涨 2 下跌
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

        public static class AreaBean {
            /**
             * type and count are ints, so an absent key reads as 0, which cannot be told apart
             * from a real zero.
             */
            private int type;
            private String name;
            private int count;

            public int getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public int getCount() {
                return count;
            }
        }

        public static class RangeBean {
            /**
             * Same fields as AreaBean, kept as its own class.
             */
            private int type;
            private String name;
            private int count;

            public int getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public int getCount() {
                return count;
            }
        }

        /**
         * Carries ListBean's row fields except store, plus a change string beside change_per; all
         * of them are text.
         */
        public static class RecommendBean {
            private String id;
            private String pid;
            private String type;
            private String f_name;
            private String model;
            private String change_status;
            private String price;
            private String change;
            private String change_per;

            public String getId() {
                return id;
            }

            public String getPid() {
                return pid;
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

            public String getChange_status() {
                return change_status;
            }

            public String getPrice() {
                return price;
            }

            public String getChange() {
                return change;
            }

            public String getChange_per() {
                return change_per;
            }
        }
    }
}
