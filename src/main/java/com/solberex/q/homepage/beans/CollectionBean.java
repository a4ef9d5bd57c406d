/*
 * Followed market rows. DataBean adds no fields to the market list row it extends, so followed
 * items parse exactly like market rows.
 */
package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 收藏的行情(/market/follow)
 */
public class CollectionBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 与行情列表的一行相同
     */
    public static class DataBean extends MarketDetailBean.DataBean.ListBean {
    }
}
