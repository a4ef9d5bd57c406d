/*
 * Holds main-product categories: each DataBean has a name, a product list and a local selection
 * map keyed by position. Each product has a server int checked and a separate local boolean check,
 * and both can be set.
 */
package com.solberex.q.myself.beans;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主营产品分类
 */
public class ProductClassifyBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * The keys of selectPD are indices into this list, so they stay correct only while the
         * list keeps its order. The map is created with the object, so it starts empty, not null.
         */
        private List<ListBean> list;
        /**
         * 本地已选产品：子项位置 -> 产品（不来自服务器）
         */
        public transient Map<Integer, ListBean> selectPD = new HashMap<>();

        public String getName() {
            return name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String name;
            /**
             * 1 服务器上已选
             */
            private int checked;
            /**
             * A local selection flag, kept apart from checked; setting one leaves the other
             * unchanged.
             */
            private boolean check;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getChecked() {
                return checked;
            }

            public void setChecked(int checked) {
                this.checked = checked;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
