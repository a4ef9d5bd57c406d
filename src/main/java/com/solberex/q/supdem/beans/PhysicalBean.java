/*
 * Read-only model for one page of property-table results: a data list whose entries hold company,
 * standard, name, type and lid strings, with getters only.
 */
package com.solberex.q.supdem.beans;

import java.util.List;

/**
 * 物性表列表(一页)
 */
public class PhysicalBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String company;
        private String standard;
        private String name;
        private String type;
        private String lid;

        public String getCompany() {
            return company;
        }

        public String getStandard() {
            return standard;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getLid() {
            return lid;
        }
    }
}
