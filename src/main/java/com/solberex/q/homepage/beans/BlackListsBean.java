/*
 * One page of blacklist search results; each row keeps id, subject, pv, created_at and
 * illustration as raw strings. BlackListSearchAdapter shows these values and sends id to the
 * detail screen as the "id" extra.
 */
package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 黑名单搜索结果(一页)
 */
public class BlackListsBean {

    private List<BlacklistsBean> blacklists;

    public List<BlacklistsBean> getBlacklists() {
        return blacklists;
    }

    public static class BlacklistsBean {
        private String id;
        private String subject;
        private String pv;
        private String created_at;
        private String illustration;

        public String getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }

        public String getPv() {
            return pv;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getIllustration() {
            return illustration;
        }
    }
}
