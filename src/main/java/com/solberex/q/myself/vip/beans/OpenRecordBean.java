/*
 * Holds a server response as a list of records, each with a start time, end time, input time,
 * image, big type and member type, all kept as strings. Every getter swaps a missing value for an
 * empty list or an empty string, so callers can read any field without a null check.
 */
package com.solberex.q.myself.vip.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端数据类
 */

public class OpenRecordBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        // A null list yields a new empty ArrayList on each call, so items added to that returned
        // list are not kept in this bean; only setData stores a list.
        return null == data ? new ArrayList<DataBean>() : data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String start_time;
        private String end_time;
        private String input_time;
        private String img;
        private String big_type;
        private String member_type;

        public String getStart_time() {
            return null == start_time ? "" : start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return null == end_time ? "" : end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getInput_time() {
            return null == input_time ? "" : input_time;
        }

        public void setInput_time(String input_time) {
            this.input_time = input_time;
        }

        public String getImg() {
            return null == img ? "" : img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getBig_type() {
            return null == big_type ? "" : big_type;
        }

        public void setBig_type(String big_type) {
            this.big_type = big_type;
        }

        public String getMember_type() {
            return null == member_type ? "" : member_type;
        }

        public void setMember_type(String member_type) {
            this.member_type = member_type;
        }
    }
}
