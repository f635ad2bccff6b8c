/*
 * Request body that likes a lesson or withdraws the like, using the same status flag as
 * CommentLikeRequest.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 点赞课时；status 1 点赞，0 取消
 */
public class CourseLikeRequest extends RequestBase {

    private String id;
    /**
     * Defaults to 0, so leaving it unset sends a cancel.
     */
    private int status;

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String getUrl() {
        return "/api/play/class/good";
    }
}
