/*
 * Request body that lists the words of a unit, filtered by an int type.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 单元单词列表
 */
public class WordListRequest extends RequestBase {

    private String unitId;
    /**
     * Defaults to 0 when unset.
     */
    private int type;

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        return "/api/word/list";
    }
}
