/*
 * Describes the shipping trace for an invoice: one data object with the logistic and address
 * Strings and a list of trace points, each a time and a status text.
 */
package com.solberex.q.myself.beans;

import java.util.List;

/**
 * 发票物流跟踪
 */
public class LogisticsTrackBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String logistic;
        private String address;
        private List<TracesBean> traces;

        public String getLogistic() {
            return logistic;
        }

        public String getAddress() {
            return address;
        }

        public List<TracesBean> getTraces() {
            return traces;
        }

        /**
         * Each trace point is just two Strings; no date parsing is done here.
         */
        public static class TracesBean {
            private String time;
            private String status;

            public String getTime() {
                return time;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
