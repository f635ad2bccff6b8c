/*
 * Request body that sends one poem id to fetch that poem's recording result.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 古诗录音结果
 */
public class AncientResultRequest extends RequestBase {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "/api/poetry/result/show";
    }
}
