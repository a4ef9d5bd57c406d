/*
 * Models the hot-comment list. Each top-level DataBean holds a list of CommentBean replies, and
 * both extend Comment, which carries the shared author, content, time and praise fields. The list
 * getters return a non-null list, so HeadLineCommentAdapter can loop without null checks. The
 * setters on Comment let a shown entry be changed in place, for example its praise state and
 * count.
 */
package com.solberex.q.headlines.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门评论列表：每条评论带它的回复 comment；is_praise_light "0"未点赞 "1"已点赞
 */
public class HeadLineCommentBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        // When data is missing, a new empty list is returned on every call and never stored, so
        // adding to it does not change this bean.
        return data == null ? new ArrayList<DataBean>() : data;
    }

    /**
     * 评论和回复共有的字段
     */
    public static class Comment {
        private String id;
        private String comment_c_name;
        private String comment_name;
        private String content;
        private String input_time;
        private String comment_thumb;
        private String user_id;
        private String is_praise_light;
        /**
         * A primitive int, so a missing key leaves the count at 0.
         */
        private int praise;

        public String getId() {
            return id;
        }

        public String getComment_c_name() {
            return comment_c_name;
        }

        public void setComment_c_name(String comment_c_name) {
            this.comment_c_name = comment_c_name;
        }

        public String getComment_name() {
            return comment_name;
        }

        public void setComment_name(String comment_name) {
            this.comment_name = comment_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getInput_time() {
            return input_time;
        }

        public void setInput_time(String input_time) {
            this.input_time = input_time;
        }

        public String getComment_thumb() {
            return comment_thumb;
        }

        public void setComment_thumb(String comment_thumb) {
            this.comment_thumb = comment_thumb;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getIs_praise_light() {
            return is_praise_light;
        }

        public void setIs_praise_light(String is_praise_light) {
            this.is_praise_light = is_praise_light;
        }

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }
    }

    public static class DataBean extends Comment {
        private List<CommentBean> comment;

        public List<CommentBean> getComment() {
            // Unlike getData, the new empty list is stored, so replies added to it persist on
            // later calls.
            if (comment == null) {
                comment = new ArrayList<>();
            }
            return comment;
        }

        public static class CommentBean extends Comment {
            /**
             * The name of the person being answered. The adapter adds " 回复 " and this name only
             * when it is non-empty.
             */
            private String reply_name;

            public String getReply_name() {
                return reply_name;
            }

            public void setReply_name(String reply_name) {
                this.reply_name = reply_name;
            }
        }
    }
}
