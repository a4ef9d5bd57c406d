/*
 * Holds the membership summary: one data object with profile fields, the membership end time, the
 * membership type, two VIP markers and the shop status. Every flag is a String, so checks compare
 * text, for example "1".equals(getCustomerVip()).
 */
package com.solberex.q.myself.beans;

/**
 * 会员信息（membership）
 */
public class Member {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String thumb;
        private String c_name;
        private String name;
        private String mobile;
        private String end_time;
        /** 1 店铺会员，2 头条会员 */
        private String type;
        /** "2" 已是头条会员 */
        private String headingVip;
        /** "1" 已是店铺会员 */
        private String customerVip;
        /** 店铺状态 "0","1","2","4","5" */
        private String status;

        public String getThumb() {
            return thumb;
        }

        public String getC_name() {
            return c_name;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEnd_time() {
            return end_time;
        }

        /**
         * Returns "1" or "2" as text; compare it with equals, since == on Strings checks identity,
         * not content.
         */
        public String getType() {
            return type;
        }

        public String getHeadingVip() {
            return headingVip;
        }

        public String getCustomerVip() {
            return customerVip;
        }

        public String getStatus() {
            return status;
        }
    }
}
