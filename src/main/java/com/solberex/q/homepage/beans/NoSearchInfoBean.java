/*
 * Holds only a top-level list of recommended keywords, null if the key was absent.
 */
package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 无搜索结果时的推荐关键词
 */
public class NoSearchInfoBean {

    private List<String> recommendation;

    public List<String> getRecommendation() {
        return recommendation;
    }
}
