/*
 * Holds a response code and a list of DataBean records with four text fields. getCode returns the
 * stored value, possibly null, while getData and all record getters substitute an empty list or an
 * empty string for null.
 */
package com.solberex.q.homepage.beans;

import java.util.ArrayList;
import java.util.List;

public class SignRecordBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * A null field gives a new, unstored empty list, so adding to the result does not change this
     * bean.
     */
    public List<DataBean> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Setters keep null as given; only reads through the getters see empty strings.
     */
    public static class DataBean {

        private String title;
        private String effective_time;
        private String sign_time;
        private String type;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getEffective_time() {
            return effective_time == null ? "" : effective_time;
        }

        public void setEffective_time(String effective_time) {
            this.effective_time = effective_time;
        }

        public String getSign_time() {
            return sign_time == null ? "" : sign_time;
        }

        public void setSign_time(String sign_time) {
            this.sign_time = sign_time;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
