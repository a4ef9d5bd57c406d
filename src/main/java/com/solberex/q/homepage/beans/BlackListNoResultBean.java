/*
 * Recommended search terms for an empty blacklist search; null if the response omits them.
 */
package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 黑名单搜索无结果时的推荐搜索
 */
public class BlackListNoResultBean {

    private List<String> recommendation;

    public List<String> getRecommendation() {
        return recommendation;
    }
}
