/*
 * Models the headline list reply: code, message, headline entries, banner entries and a vip flag.
 * Both list getters substitute a new, unstored empty list for a missing one. BannerBean.getIs_free
 * returns "" instead of null, so callers can compare it or call string methods on it without a
 * null check.
 */
package com.solberex.q.headlines.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条列表：data 为头条，banners 为轮播图，vip 为 1 时是会员
 */
public class NewSubcribleBean {

    private String code;
    private String message;
    private List<NewsBean> data;
    private List<BannerBean> banners;
    /**
     * A primitive int, so a missing key leaves it 0, which the class comment treats as not a
     * member.
     */
    private int vip;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<NewsBean> getData() {
        return data == null ? new ArrayList<NewsBean>() : data;
    }

    public List<BannerBean> getBanners() {
        return banners == null ? new ArrayList<BannerBean>() : banners;
    }

    public int getVip() {
        return vip;
    }

    public static class NewsBean {
        private String id;
        private String title;
        private String cate_name;
        private String input_time;
        /**
         * Kept as a string and shown as-is after "阅读 " in the list row.
         */
        private String pv;
        /**
         * "1" 免费
         */
        private String is_free;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getInput_time() {
            return input_time;
        }

        public String getPv() {
            return pv;
        }

        public String getIs_free() {
            return is_free;
        }
    }

    public static class BannerBean {
        private String id;
        private String img;
        private String is_free;
        private String title;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getIs_free() {
            // A missing flag becomes "", so any "1".equals check fails and the banner counts as
            // not free.
            return is_free == null ? "" : is_free;
        }

        public String getTitle() {
            return title;
        }
    }
}
