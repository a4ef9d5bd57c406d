/*
 * Contacts list response whose rows reuse the contact row type nested in HomeSearchBean, so both
 * responses share one set of fields.
 */
package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 通讯录列表：行与首页搜索的联系人行同形，total 为各分类人数（按分类顺序）
 */
public class ContactBean {

    private List<HomeSearchBean.DataBeanXXXXX.ContactsBean.DataBeanX> data;
    private List<TotalBean> total;

    public List<HomeSearchBean.DataBeanXXXXX.ContactsBean.DataBeanX> getData() {
        return data;
    }

    public List<TotalBean> getTotal() {
        return total;
    }

    public static class TotalBean {
        /**
         * The count arrives and stays a string; callers must parse it if they need a number.
         */
        private String count;

        public String getCount() {
            return count;
        }
    }
}
