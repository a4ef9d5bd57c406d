/*
 * Wraps a product list response; getProducts never returns null and hands back an empty list when
 * the key was absent.
 */
package com.solberex.q.homepage.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * {code:"0", data:{products:[...]}}
 */
public class SupplyChainBeanListWrapper {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<SupplyChainBean> products;

        public List<SupplyChainBean> getProducts() {
            // The fallback list is new on each call and is not stored, so adding to it does not
            // change this object.
            return products == null ? new ArrayList<SupplyChainBean>() : products;
        }
    }
}
