/*
 * Request body that sends one series id to the radio series detail endpoint.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 系列课详情
 */
public class AudioDetailRequest extends RequestBase {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "/api/radio/show";
    }
}
