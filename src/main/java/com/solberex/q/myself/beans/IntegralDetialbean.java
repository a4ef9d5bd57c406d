/*
 * Holds the points-history list; each entry carries type, addtime, points and remainder as
 * Strings, so any numeric use needs parsing.
 */
package com.solberex.q.myself.beans;

import java.util.List;

/**
 * 塑豆记录
 */
public class IntegralDetialbean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private String addtime;
        private String points;
        private String remainder;

        public String getType() {
            return type;
        }

        public String getAddtime() {
            return addtime;
        }

        /**
         * This is text, not a number; parse it before adding it to other entries.
         */
        public String getPoints() {
            return points;
        }

        public String getRemainder() {
            return remainder;
        }
    }
}
