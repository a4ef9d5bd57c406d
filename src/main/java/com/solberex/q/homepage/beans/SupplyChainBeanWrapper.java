/*
 * Wraps a single product response. code is an int here, so a missing code cannot be told apart
 * from 0, and getProduct returns null when absent.
 */
package com.solberex.q.homepage.beans;

/**
 * {code:0, data:{product:{...}}}; code is numeric here.
 */
public class SupplyChainBeanWrapper {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private SupplyChainBean product;

        public SupplyChainBean getProduct() {
            return product;
        }
    }
}
