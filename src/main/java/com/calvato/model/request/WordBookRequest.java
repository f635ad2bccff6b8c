/*
 * Lists word products from the newer list path; it adds no fields and supplies only the path.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 查询单词列表
 */

public class WordBookRequest extends RequestBase{

    @Override
    public String getUrl() {
        return "/api/word/product/list/new";
    }
}
