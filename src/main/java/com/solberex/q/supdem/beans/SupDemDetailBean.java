/*
 * Detail response model whose data object reuses every list-row field and adds the post's content
 * text.
 */
package com.solberex.q.supdem.beans;

/**
 * 供求详情：列表的一行再加上内容 content
 */
public class SupDemDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends SupDemBean.DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
