/*
 * Carries the fans or followed-users list: data is a list of entries, each with contact fields,
 * avatar, user id and an isshop flag, all held as Strings with no parsing or defaults applied.
 */
package com.solberex.q.myself.beans;

import java.util.List;

/**
 * 我的粉丝/关注
 */
public class AttenBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String mobile;
        private String name;
        private String c_name;
        private String thumb;
        private String user_id;
        /**
         * Stays a String, so callers compare its text rather than a boolean; if never set it is
         * null.
         */
        private String isshop;

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getC_name() {
            return c_name;
        }

        public String getThumb() {
            return thumb;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getIsshop() {
            return isshop;
        }
    }
}
