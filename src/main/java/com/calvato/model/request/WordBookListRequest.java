/*
 * Request body that sends a product id to list the units of that textbook.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 教材单元列表
 */
public class WordBookListRequest extends RequestBase {

    private String productId;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String getUrl() {
        return "/api/word/unit/list";
    }
}
