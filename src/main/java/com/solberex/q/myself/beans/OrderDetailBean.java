/*
 * Holds the order-tracking list, each entry a time string and a message string; the list is null
 * until filled.
 */
package com.solberex.q.myself.beans;

import java.util.List;

/**
 * 订单详情 - 订单跟踪
 */
public class OrderDetailBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String input_time;
        private String message;

        public String getInput_time() {
            return input_time;
        }

        public String getMessage() {
            return message;
        }
    }
}
