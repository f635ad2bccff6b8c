/*
 * Request body that completes the profile with a grade and a sex.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 完善个人信息（年级、性别）
 */
public class PersonInfoRequest extends RequestBase {

    private String grade;
    /**
     * An int, so it is always sent: 0 when unset, otherwise the value set.
     */
    private int sex;

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    @Override
    public String getUrl() {
        return "/api/mine/user/edit";
    }
}
