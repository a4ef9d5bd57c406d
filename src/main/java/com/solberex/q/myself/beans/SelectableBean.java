/*
 * Holds the recharge packages. IntegralPayActivtity sends the selected package's id as the order
 * parameter, and its adapter displays the money and plasticBean values as strings.
 */
package com.solberex.q.myself.beans;

import java.util.List;

/**
 * 塑豆充值套餐
 */
public class SelectableBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String money;
        private String plasticBean;

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getPlasticBean() {
            return plasticBean;
        }
    }
}
