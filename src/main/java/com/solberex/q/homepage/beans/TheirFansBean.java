/*
 * Holds a fan or follow list: a string code and user rows with names, a shop flag, an avatar, a
 * user id and an int relation status. getData never returns null; it returns a new empty list when
 * the key is absent, so callers can iterate directly.
 */
package com.solberex.q.homepage.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 他的粉丝/关注列表
 */
public class TheirFansBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        // The fallback list is not stored, so items added to it are lost on the next call.
        return data == null ? new ArrayList<DataBean>() : data;
    }

    public static class DataBean {

        private String mobile;
        private String name;
        private String c_name;
        private String isshop;
        private String thumb;
        /**
         * 状态：1未关注，2已关注，3被关注，4互相关注
         */
        private int status;
        /**
         * user_id is text, while status is an int, so a missing status gives 0, which is none of
         * the four documented states.
         */
        private String user_id;

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getC_name() {
            return c_name;
        }

        public String getIsshop() {
            return isshop;
        }

        public String getThumb() {
            return thumb;
        }

        public int getStatus() {
            return status;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
