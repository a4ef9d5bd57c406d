/*
 * Holds two parts of one response: data, a list of entries that each carry only a points String,
 * and introMess, one object with id, points and rank.
 */
package com.solberex.q.myself.beans;

import java.util.List;

/**
 * 邀请好友：获奖动态和我的邀请信息
 */
public class PrizeBean {
    private List<DataBean> data;
    private IntroMessBean introMess;

    public List<DataBean> getData() {
        return data;
    }

    public IntroMessBean getIntroMess() {
        return introMess;
    }

    public static class DataBean {
        private String points;

        public String getPoints() {
            return points;
        }
    }

    public static class IntroMessBean {
        private String id;
        private String points;
        /**
         * rank is a String, so ordering by it needs parsing; in text order "10" comes before "9".
         */
        private String rank;

        public String getId() {
            return id;
        }

        public String getPoints() {
            return points;
        }

        public String getRank() {
            return rank;
        }
    }
}
