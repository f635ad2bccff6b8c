/*
 * Request body that sends one poem id to fetch that poem's video.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 古诗视频
 */
public class AncientVideoRequest extends RequestBase {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "/api/poetry/video/show";
    }
}
