/*
 * Holds a recommended-friends response: a string code and a list of friends, each with a name, a
 * mobile and an int type flag. type has a setter, so a row's flag can be flipped in place, for
 * example from 0 to 1.
 */
package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 推荐好友列表
 */
public class RDFriendBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Rows missing the type key default to 0, so they read as not yet recommended.
     */
    public static class DataBean {

        private String name;
        private String mobile;
        /**
         * 1 已推荐（按钮置灰），0 可推荐
         */
        private int type;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
