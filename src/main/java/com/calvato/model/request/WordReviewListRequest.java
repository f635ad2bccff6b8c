/*
 * Request body that lists a unit's review words, filtered by an int type.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 单元复习单词列表
 */
public class WordReviewListRequest extends RequestBase {

    private String id;
    /**
     * Defaults to 0 when unset.
     */
    private int type;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        return "/api/word/review/list";
    }
}
