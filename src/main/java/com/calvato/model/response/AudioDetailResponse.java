/*
 * Reply for a radio series detail: the base status and message, plus a nested data object holding
 * the series' text, price, payment state, images and lessons.
 */
package com.calvato.model.response;

import com.calvato.model.AudioClassModel;
import com.calvato.model.base.ResponseBase;

import java.util.List;

/**
 * 系列课详情
 */
public class AudioDetailResponse extends ResponseBase {

    /**
     * Stays null if the reply has no data key, so check it before calling getData's getters.
     */
    private AudioDetailData data;

    public AudioDetailData getData() {
        return data;
    }

    /**
     * Static nested so that deserialization can build it without an outer instance.
     */
    public static class AudioDetailData {

        private String name;
        private String subName;
        /**
         * An int flag, 0 when the key is absent; the meaning of its other values is decided by the
         * server.
         */
        private int payStatus;
        /**
         * A double here, whereas DetailResponse carries its price as a String.
         */
        private double price;
        private String coverWeight;
        private String teacherDesc;
        /**
         * Each list stays null, not empty, when its key is missing.
         */
        private List<String> imageList;
        private List<AudioClassModel> classList;

        public String getName() {
            return name;
        }

        public String getSubName() {
            return subName;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public double getPrice() {
            return price;
        }

        public String getCoverWeight() {
            return coverWeight;
        }

        public String getTeacherDesc() {
            return teacherDesc;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public List<AudioClassModel> getClassList() {
            return classList;
        }
    }
}
