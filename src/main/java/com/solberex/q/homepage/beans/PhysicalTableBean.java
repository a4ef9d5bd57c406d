/*
 * Holds two top-level string lists, recommendations and past search records, with no data wrapper;
 * each is null when absent.
 */
package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 物性表: 热搜词(或无结果时的推荐牌号)和搜索记录
 */
public class PhysicalTableBean {

    private List<String> recommendation;
    private List<String> search_records;

    public List<String> getRecommendation() {
        return recommendation;
    }

    public List<String> getSearch_records() {
        return search_records;
    }
}
