/*
 * Reply for a trial course: the base status plus a nested bean with price, payment and enrolment
 * figures, media, descriptive text blocks, units and comments.
 */
package com.calvato.model.response;

import com.calvato.model.CommentModel;
import com.calvato.model.UnitModel;
import com.calvato.model.base.ResponseBase;

import java.util.List;

/**
 * 体验课详情
 */
public class DetailResponse extends ResponseBase {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static nested so that deserialization can build it directly.
     */
    public static class DataBean {

        private String id;
        /**
         * Kept as a String, so any arithmetic on it needs parsing first.
         */
        private String price;
        private int payStatus;
        /**
         * Both counts are ints and read 0 when their keys are absent.
         */
        private int payNum;
        private int classNum;
        private String coverWeight;
        private String videoUrl;
        /**
         * The four content fields are free text shown as given.
         */
        private String contentTeacher;
        private String contentGain;
        private String contentPeople;
        private String contentSpecial;
        /**
         * Each list stays null, not empty, when its key is missing.
         */
        private List<UnitModel> unitList;
        private List<CommentModel> commentList;

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public int getPayNum() {
            return payNum;
        }

        public int getClassNum() {
            return classNum;
        }

        public String getCoverWeight() {
            return coverWeight;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getContentTeacher() {
            return contentTeacher;
        }

        public String getContentGain() {
            return contentGain;
        }

        public String getContentPeople() {
            return contentPeople;
        }

        public String getContentSpecial() {
            return contentSpecial;
        }

        public List<UnitModel> getUnitList() {
            return unitList;
        }

        public List<CommentModel> getCommentList() {
            return commentList;
        }
    }
}
