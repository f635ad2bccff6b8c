/*
 * Request body that sends one course id, plus the inherited userId, to the adult course detail
 * endpoint.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 成人考证课程详情
 */
public class AdultCertCourseDetailRequest extends RequestBase {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "/api/adult/show";
    }
}
