/*
 * One row type serves several risk lists, so DataBean holds the union of their fields and each
 * screen reads only some of them. DishonestInfoAdapter uses anno, court, performance and
 * input_time; CourtNoticeAdapter uses anno, reason, court and input_time. Fields that a given
 * response lacks stay null.
 */
package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 企业风险信息列表(失信、行政处罚、开庭公告、严重违法共用)
 */
public class DishonestInfoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String anno;//案号/文号
        private String type;
        private String office;
        private String input_time;
        private String reason;
        private String court;
        private String performance;

        public String getAnno() {
            return anno;
        }

        public String getType() {
            return type;
        }

        public String getOffice() {
            return office;
        }

        public String getInput_time() {
            return input_time;
        }

        public String getReason() {
            return reason;
        }

        public String getCourt() {
            return court;
        }

        public String getPerformance() {
            return performance;
        }
    }
}
