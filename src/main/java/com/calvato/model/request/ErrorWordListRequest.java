/*
 * Request body that sends an int type to the wrong-word list endpoint; type is 0 until set.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 错词本单词练习列表
 */
public class ErrorWordListRequest extends RequestBase {

    private int type;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        return "/api/word/error/list";
    }
}
