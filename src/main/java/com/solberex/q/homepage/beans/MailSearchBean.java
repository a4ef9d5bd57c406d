/*
 * Holds the market-search response: a data object with two string lists, past queries and
 * recommended terms, each null if its key was absent.
 */
package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 行情搜索的历史记录与热门搜索(/market/history)
 */
public class MailSearchBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> history;
        private List<String> recommendation;

        public List<String> getHistory() {
            return history;
        }

        public List<String> getRecommendation() {
            return recommendation;
        }
    }
}
