/*
 * Serializable holder of a response code and one DataBean with four int fields, an untyped day
 * value and a string array. Its getters return the fields exactly as stored, so code, data, day
 * and circular can come back null.
 */
package com.solberex.q.homepage.beans;

import java.io.Serializable;

public class SignHomeBean implements Serializable {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Unset ints stay 0, so a missing value cannot be told apart from an explicit zero.
         */
        private int continuations;
        private int accumulativeTotal;
        private int expired;
        private int sign;
        /**
         * Declared as Object, so its runtime type is whatever the setter was given; readers must
         * check it before casting.
         */
        private Object day;
        private String[] circular;

        public int getContinuations() {
            return continuations;
        }

        public void setContinuations(int continuations) {
            this.continuations = continuations;
        }

        public int getAccumulativeTotal() {
            return accumulativeTotal;
        }

        public void setAccumulativeTotal(int accumulativeTotal) {
            this.accumulativeTotal = accumulativeTotal;
        }

        public int getExpired() {
            return expired;
        }

        public void setExpired(int expired) {
            this.expired = expired;
        }

        /**
         * Returns the stored array itself, so changes to its elements are seen by every holder of
         * this bean.
         */
        public String[] getCircular() {
            return circular;
        }

        public void setCircular(String[] circular) {
            this.circular = circular;
        }

        public int getSign() {
            return sign;
        }

        public void setSign(int sign) {
            this.sign = sign;
        }

        public Object getDay() {
            return day;
        }

        public void setDay(Object day) {
            this.day = day;
        }
    }
}
