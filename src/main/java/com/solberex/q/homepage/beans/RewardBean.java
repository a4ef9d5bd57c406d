/*
 * Holds a response code and a list of DataBean records, each with six text fields. Every getter
 * returns an empty string or an empty list in place of null, so callers never see null from these
 * getters, though the setters store null as given.
 */
package com.solberex.q.homepage.beans;

import java.util.ArrayList;
import java.util.List;

public class RewardBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * A null field yields a new empty list that is not stored, so items added to the result are
     * lost; after setData the stored list itself is returned.
     */
    public List<DataBean> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record; its setters keep values as given, including null, and only reads through the
     * getters substitute the empty string.
     */
    public static class DataBean {

        private String name;
        private String mobile;
        private String input_time;
        private String c_name;
        private String points;
        private String thumb;

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile == null ? "" : mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getInput_time() {
            return input_time == null ? "" : input_time;
        }

        public void setInput_time(String input_time) {
            this.input_time = input_time;
        }

        public String getC_name() {
            return c_name == null ? "" : c_name;
        }

        public void setC_name(String c_name) {
            this.c_name = c_name;
        }

        public String getPoints() {
            return points == null ? "" : points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public String getThumb() {
            return thumb == null ? "" : thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }
}
