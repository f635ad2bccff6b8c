/*
 * Reply for a third-party login: the base status plus the new user's id and key, and flags for
 * phone binding and grade selection.
 */
package com.calvato.model.response;

import com.calvato.model.base.ResponseBase;

/**
 * 第三方登录返回；phoneStatus 1 为已绑定手机号
 */
public class LoginByThirdResponse extends ResponseBase {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String userId;
        /**
         * Returned beside userId; how it is stored or used is left to the caller.
         */
        private String userKey;
        private int phoneStatus;
        /**
         * Reads 0 when absent; 0 means no grade has been chosen.
         */
        private int gradeStatus;

        public String getUserId() {
            return userId;
        }

        public String getUserKey() {
            return userKey;
        }

        public int getPhoneStatus() {
            return phoneStatus;
        }

        public int getGradeStatus() {
            return gradeStatus;
        }
    }
}
