/*
 * Holds the profile response: a top-level code String beside one data object with mobile, user_id,
 * c_name and name, all Strings.
 */
package com.solberex.q.myself.beans;

/**
 * 个人资料 {code, data:{mobile, user_id, c_name, name}}
 */
public class MyZone {

    private String code;
    private DataBean data;

    /**
     * The code sits on the outer object, not inside data, so it can be read even when data is
     * null.
     */
    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String mobile;
        private String user_id;
        private String c_name;
        private String name;

        public String getMobile() {
            return mobile;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getC_name() {
            return c_name;
        }

        public String getName() {
            return name;
        }
    }
}
