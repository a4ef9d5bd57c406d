/*
 * Two string lists for the blacklist search page, past searches and recommended searches; either
 * one is null when its field is missing.
 */
package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 黑名单: 历史搜索和推荐搜索
 */
public class BlackListSearchBean {

    private List<String> search_records;
    private List<String> recommendation;

    public List<String> getSearch_records() {
        return search_records;
    }

    public List<String> getRecommendation() {
        return recommendation;
    }
}
