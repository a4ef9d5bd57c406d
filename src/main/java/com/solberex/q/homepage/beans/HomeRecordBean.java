/*
 * Search history terms read from the data field; null when that field is absent.
 */
package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 首页搜索历史记录
 */
public class HomeRecordBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
