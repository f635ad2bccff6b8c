/*
 * Request body that likes a comment or withdraws the like, chosen by its id and a status flag.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 点赞留言；status 1 点赞，0 取消
 */
public class CommentLikeRequest extends RequestBase {

    private String id;
    /**
     * Defaults to 0, so if setStatus is never called the request sends a cancel.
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
        return "/api/play/comment/good";
    }
}
