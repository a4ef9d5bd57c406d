/*
 * Holds one market item's detail response: quote fields as text, a follow flag, and two chart
 * series. MarketRealBean and WeekBean have the same shape: a date list and a price list read
 * together by index, plus int min and max. The two series are separate types, so chart code taking
 * one does not accept the other.
 */
package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 行情详情(/market/detail/{id}): 价格、涨跌、收藏状态、分时与七日走势
 */
public class MarketDetailListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Every quote value here is text, including prices, percentages and times, so callers
         * parse before any arithmetic or charting.
         */
        private String type;
        private String f_name;
        private String model;
        private String price;
        private String change_per;
        private String change;
        private String input_time;
        private String last_price;
        private String curve_time;
        private String curve_price;
        private String curve_per;
        private String change_status;
        // 0 未收藏 1 已收藏
        private int is_follow;
        private MarketRealBean market_real;
        private WeekBean week;

        public String getType() {
            return type;
        }

        public String getF_name() {
            return f_name;
        }

        public String getModel() {
            return model;
        }

        public String getPrice() {
            return price;
        }

        public String getChange_per() {
            return change_per;
        }

        public String getChange() {
            return change;
        }

        public String getInput_time() {
            return input_time;
        }

        public String getLast_price() {
            return last_price;
        }

        public String getCurve_time() {
            return curve_time;
        }

        public String getCurve_price() {
            return curve_price;
        }

        public String getCurve_per() {
            return curve_per;
        }

        public String getChange_status() {
            return change_status;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public MarketRealBean getMarket_real() {
            return market_real;
        }

        public WeekBean getWeek() {
            return week;
        }

        //分时走势
        public static class MarketRealBean {
            /**
             * date and price have no shared length check in this class; code pairing them by index
             * should stop at the shorter list.
             */
            private List<String> date;
            private List<Float> price;
            /**
             * min and max are ints while the points are Floats, so these two can only carry whole
             * numbers even when the prices have fractions.
             */
            private int min;
            private int max;

            public List<String> getDate() {
                return date;
            }

            public List<Float> getPrice() {
                return price;
            }

            public int getMin() {
                return min;
            }

            public int getMax() {
                return max;
            }
        }

        //七日走势
        public static class WeekBean {
            /**
             * Same shape and same int-versus-Float split as MarketRealBean.
             */
            private List<String> date;
            private List<Float> price;
            private int min;
            private int max;

            public List<String> getDate() {
                return date;
            }

            public List<Float> getPrice() {
                return price;
            }

            public int getMin() {
                return min;
            }

            public int getMax() {
                return max;
            }
        }
    }
}
