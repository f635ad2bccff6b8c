/*
 * Reply for phone login: the base status plus the user's id and key, and a flag that tells whether
 * a grade has been chosen.
 */
package com.calvato.model.response;

import com.calvato.model.base.ResponseBase;

/**
 * 登录返回；gradeStatus 1 为已选年级
 */
public class LoginResponse extends ResponseBase {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String userId;
        private String userKey;
        /**
         * An int that reads 0 when the key is absent, so the grade counts as not yet chosen.
         */
        private int gradeStatus;

        public String getUserId() {
            return userId;
        }

        public String getUserKey() {
            return userKey;
        }

        public int getGradeStatus() {
            return gradeStatus;
        }
    }
}
