/*
 * Models commission records grouped by time: data is a list of groups, each with a time label and
 * the person entries that fall in it. Each entry carries who earned or withdrew, when, the amount
 * as a String, and which generation it came from.
 */
package com.solberex.q.myself.beans;

import java.util.List;

/**
 * 返现佣金明细：按时间分组
 */
public class CommissionDetailBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String time;
        private List<PersonBean> person;

        public String getTime() {
            return time;
        }

        public List<PersonBean> getPerson() {
            return person;
        }

        public static class PersonBean {
            private String thumb;
            private String c_name;
            private String name;
            private String input_time;
            /** 1 提现，其他 返现 */
            private int type;
            /**
             * The amount is kept as text, so any sum or comparison needs parsing first.
             */
            private String price;
            /** "第一代" / "第二代" */
            private String generation;

            public String getThumb() {
                return thumb;
            }

            public String getC_name() {
                return c_name;
            }

            public String getName() {
                return name;
            }

            public String getInput_time() {
                return input_time;
            }

            /**
             * If never set the field stays 0, which reads as cashback; only 1 means withdrawal.
             */
            public int getType() {
                return type;
            }

            public String getPrice() {
                return price;
            }

            public String getGeneration() {
                return generation;
            }
        }
    }
}
