/*
 * Holds two top-level string lists, past searches and recommended terms, without a data wrapper;
 * each is null when absent.
 */
package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 仓库搜索: 历史记录和推荐搜索
 */
public class RecordBean {

    private List<String> search_records;
    private List<String> recommendation;

    public List<String> getSearch_records() {
        return search_records;
    }

    public List<String> getRecommendation() {
        return recommendation;
    }
}
