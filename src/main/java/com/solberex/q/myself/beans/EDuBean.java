/*
 * Holds a list of quota questions and answers, each entry pairing one question string q with its
 * answer string a.
 */
package com.solberex.q.myself.beans;

import java.util.List;

/**
 * 额度问答
 */
public class EDuBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String q;
        private String a;

        public String getQ() {
            return q;
        }

        public String getA() {
            return a;
        }
    }
}
