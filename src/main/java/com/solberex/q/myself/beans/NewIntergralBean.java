/*
 * Holds the earn-points screen data: a points total plus two lists, ern and equity, whose entries
 * share one shape of title, illustrated text and img.
 */
package com.solberex.q.myself.beans;

import java.util.List;

/**
 * 赚塑豆：塑豆数、赚塑豆列表（ern）和塑豆权益列表（equity）
 */
public class NewIntergralBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This is an int, so if never set it reads 0 rather than null.
         */
        private int points;
        private List<ErnBean> ern;
        private List<EquityBean> equity;

        public int getPoints() {
            return points;
        }

        public List<ErnBean> getErn() {
            return ern;
        }

        public List<EquityBean> getEquity() {
            return equity;
        }

        public static class ErnBean {
            private String title;
            private String illustrated;
            private String img;

            public String getTitle() {
                return title;
            }

            public String getIllustrated() {
                return illustrated;
            }

            public String getImg() {
                return img;
            }
        }

        /**
         * Adds nothing to ErnBean, so each equity entry has the same three fields and can be
         * passed wherever an ErnBean is expected.
         */
        public static class EquityBean extends ErnBean {
        }
    }
}
