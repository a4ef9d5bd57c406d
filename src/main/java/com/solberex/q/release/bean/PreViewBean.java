/*
 * Serializable holder for the quick-publish preview that travels between activities as an intent
 * extra. content is the original text and data holds the entries parsed from it.
 */
package com.solberex.q.release.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 快速发布预览：服务器解析出的供求条目和原文
 */
public class PreViewBean implements Serializable {

    private String content;
    private List<DataBean> data;

    public String getContent() {
        return content;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Must be Serializable too, because the whole list travels inside the parent extra.
     */
    public static class DataBean implements Serializable {
        private String f_name;
        private String model;
        private String unit_price;
        private String store_house;
        private String cargo_type;

        public String getF_name() {
            return f_name;
        }

        public String getModel() {
            return model;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public String getStore_house() {
            return store_house;
        }

        public String getCargo_type() {
            return cargo_type;
        }
    }
}
