/*
 * Request body that sends one poem id to the poetry detail endpoint.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 古诗详情
 */
public class AncientDetailRequest extends RequestBase {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "/api/poetry/show";
    }
}
