/*
 * Request body that posts a new comment: the id of the item commented on and the comment text.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 提交留言
 */
public class CommitCommentRequest extends RequestBase {

    private String id;
    private String content;

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getUrl() {
        return "/api/play/comment/add";
    }
}
