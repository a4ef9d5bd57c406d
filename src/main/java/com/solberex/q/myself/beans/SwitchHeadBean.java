/*
 * Holds a list of entries, each with user_id, c_id and c_name, read through getters. There are no
 * setters, so the values come only from parsing.
 */
package com.solberex.q.myself.beans;

import java.util.List;

/**
 * 订单可切换的抬头(公司)
 */
public class SwitchHeadBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String user_id;
        private String c_id;
        private String c_name;

        public String getUser_id() {
            return user_id;
        }

        public String getC_id() {
            return c_id;
        }

        public String getC_name() {
            return c_name;
        }
    }
}
