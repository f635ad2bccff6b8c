/*
 * Request body for the recording-upload endpoint; it carries only the poem id, and no recording
 * data is a field here.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 上传古诗录音
 */
public class AncientUploadRequest extends RequestBase {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "/api/poetry/record/upload";
    }
}
