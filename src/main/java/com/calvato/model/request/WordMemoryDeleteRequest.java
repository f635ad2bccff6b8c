/*
 * Request body that sends the id of the memory note to delete.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 删除单词记法
 */
public class WordMemoryDeleteRequest extends RequestBase {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "/api/word/memory/delete";
    }
}
