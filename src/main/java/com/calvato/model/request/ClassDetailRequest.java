/*
 * Request body that sends one lesson id to the play lesson detail endpoint.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 课时详情
 */
public class ClassDetailRequest extends RequestBase {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "/api/play/class/show";
    }
}
