/*
 * Reply for the home page: the base status plus a bean with the user's profile fields and three
 * lists of courses and entries.
 */
package com.calvato.model.response;

import com.calvato.model.MyCourseModel;
import com.calvato.model.base.ResponseBase;

import java.util.List;

/**
 * 首页数据
 */
public class SudyInfoResponse extends ResponseBase {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static nested so deserialization can create it on its own.
     */
    public static class DataBean {

        private String name;
        private String phone;
        private String userImage;
        private String grade;
        /**
         * Each of the three lists stays null, not empty, when its key is missing.
         */
        private List<MyCourseModel> myClass;
        private List<TrainingClass> trainingClass;
        private List<SubAppClass> subAppClass;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getGrade() {
            return grade;
        }

        public List<MyCourseModel> getMyClass() {
            return myClass;
        }

        public List<TrainingClass> getTrainingClass() {
            return trainingClass;
        }

        public List<SubAppClass> getSubAppClass() {
            return subAppClass;
        }
    }

    /**
     * A type number and a cover image for one entry; the type values are decided by the server.
     */
    public static class TrainingClass {

        private int type;
        private String cover;

        public int getType() {
            return type;
        }

        public String getCover() {
            return cover;
        }
    }

    /**
     * Same shape as TrainingClass but kept as its own type, so the two lists can change apart.
     */
    public static class SubAppClass {

        private int type;
        private String cover;

        public int getType() {
            return type;
        }

        public String getCover() {
            return cover;
        }
    }
}
