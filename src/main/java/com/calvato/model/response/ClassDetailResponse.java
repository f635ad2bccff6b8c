/*
 * Reply for one play lesson: the base status plus a nested bean with the lesson's text, media
 * links, like state, counts and the comments sent with it.
 */
package com.calvato.model.response;

import com.calvato.model.CommentModel;
import com.calvato.model.base.ResponseBase;

import java.util.List;

/**
 * 课时详情
 */
public class ClassDetailResponse extends ResponseBase {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static nested so it can be created without an outer instance during deserialization.
     */
    public static class DataBean {

        private String id;
        private String name;
        private String cover;
        private String describe;
        private String important;
        private String mindImage;
        private String videoUrl;
        /**
         * A string as sent by the server, not a parsed number.
         */
        private String videoSize;
        private int goodNum;
        /**
         * An int flag that reads 0 when the key is absent.
         */
        private int isClickGood;
        /**
         * A separate server value; nothing here ties it to the size of commentList.
         */
        private int commentNum;
        /**
         * Null, not empty, when the reply has no comment list.
         */
        private List<CommentModel> commentList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getDescribe() {
            return describe;
        }

        public String getImportant() {
            return important;
        }

        public String getMindImage() {
            return mindImage;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoSize() {
            return videoSize;
        }

        public int getGoodNum() {
            return goodNum;
        }

        public int getIsClickGood() {
            return isClickGood;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public List<CommentModel> getCommentList() {
            return commentList;
        }
    }
}
