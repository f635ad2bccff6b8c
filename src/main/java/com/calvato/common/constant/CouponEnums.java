/*
 * Groups five nested enums used as shared constants: coupon status, subject, school grade, gender
 * and coupon list kind. Each enum except CouponListType stores a fixed label string in its
 * constructor and returns it from getLabel, and SubjectType also stores a short code.
 */
package com.calvato.common.constant;

public class CouponEnums {

    public enum CouponStatus {
        NORMAL("正常"),
        USED("已使用"),
        EXPIRED("已过期");

        private String label;

        CouponStatus(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * getCode returns a one-letter code that is kept apart from name(), so ENGLISH yields "E" here
     * but "ENGLISH" from name().
     */
    public enum SubjectType {
        ENGLISH("E", "英语"),
        CHINESE("C", "语文"),
        MATH("M", "数学");

        private String code;
        private String label;

        SubjectType(String code, String label) {
            this.code = code;
            this.label = label;
        }

        public String getCode() {
            return code;
        }

        public String getLabel() {
            return label;
        }
    }

    public enum GradeType {
        DEFAULT(""),
        PRIMARY("小学"),
        MIDDLE("初中"),
        HIGH("高中");

        private String label;

        GradeType(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    public enum Gender {
        NORMAL("未知"),
        MALE("男"),
        FEMALE("女");

        private String label;

        Gender(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Unlike the other four enums it has no fields, so a constant identifies the list by itself.
     */
    public enum CouponListType {
        USEFUL,
        HISTORY
    }
}
