/*
 * Lists the word books; it carries no fields, only its relative path.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 查询单词本列表
 */

public class WordNotebookRequest extends RequestBase {

    @Override
    public String getUrl() {
        return "/api/word/book/list";
    }
}
