/*
 * Request body that sends a lesson's class id and the userId to fetch that lesson's adult
 * practice.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 成人考证课时练习
 */
public class AdultCertCoursePracRequest extends RequestBase {

    private String classId;

    public void setClassId(String classId) {
        this.classId = classId;
    }

    @Override
    public String getUrl() {
        return "/api/adult/practice/show";
    }
}
