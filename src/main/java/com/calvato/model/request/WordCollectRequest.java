/*
 * Request body that adds a word to the collection or removes it, by its detail id.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 收藏单词；collectStatus 1 收藏，0 取消
 */
public class WordCollectRequest extends RequestBase {

    private String detailId;
    /**
     * Defaults to 0, so leaving it unset sends a removal.
     */
    private int collectStatus;

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    @Override
    public String getUrl() {
        return "/api/word/collect";
    }
}
