/*
 * Request body that sends a series id to list the lessons in that series.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 系列课课时列表
 */
public class AudioListRequest extends RequestBase {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "/api/radio/class/list";
    }
}
