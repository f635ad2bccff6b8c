/*
 * Request body that sends a unit id to fetch how many words in it are due for review.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 单元复习单词总数
 */
public class WordReviewCountRequest extends RequestBase {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "/api/word/review/count";
    }
}
