/*
 * Holds the server reply after posting a comment or reply: code, message and the new comment's
 * fields in data. There are no setters, so the fields are only filled by a reflective JSON mapper
 * that matches the snake_case names to the response keys.
 */
package com.solberex.q.headlines.bean;

/**
 * 发表评论/回复后返回的这条评论
 */
public class CommentBean {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String comment_c_name;
        private String comment_name;
        private String content;
        private String input_time;
        /**
         * A primitive int, so a missing key leaves the count at 0.
         */
        private int praise;
        private String comment_thumb;
        private String user_id;
        /**
         * Kept as a string; "1".equals checks elsewhere treat null like "not lit".
         */
        private String is_praise_light;
        private String reply_name;

        public String getComment_c_name() {
            return comment_c_name;
        }

        public String getComment_name() {
            return comment_name;
        }

        public String getContent() {
            return content;
        }

        public String getInput_time() {
            return input_time;
        }

        public int getPraise() {
            return praise;
        }

        public String getComment_thumb() {
            return comment_thumb;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getIs_praise_light() {
            return is_praise_light;
        }

        public String getReply_name() {
            return reply_name;
        }
    }
}
