/*
 * Request body that sends one course id to the trial course detail endpoint.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 体验课详情
 */
public class CourseDetailRequest extends RequestBase {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "/api/play/course/show";
    }
}
