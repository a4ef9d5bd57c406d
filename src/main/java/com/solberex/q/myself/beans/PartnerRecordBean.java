/*
 * Holds one invitation-record list: a top-level title beside data, a list of invited users with
 * id, name, c_name, input_time and thumb as Strings.
 */
package com.solberex.q.myself.beans;

import java.util.List;

/**
 * 邀请记录（一级、二级）
 */
public class PartnerRecordBean {

    private String title;
    private List<DataBean> data;

    /**
     * The title sits outside data, so it can be read even when the list is null or empty.
     */
    public String getTitle() {
        return title;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String c_name;
        private String input_time;
        private String thumb;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getC_name() {
            return c_name;
        }

        public String getInput_time() {
            return input_time;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
