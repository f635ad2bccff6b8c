/*
 * Request body for the method-course home page, selected by school level.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 方法课首页；type 1 小学，2 初中，3 高中
 */
public class MethodHomePageRequest extends RequestBase {

    /**
     * Defaults to 0, which is none of the listed levels.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        return "/api/func/list";
    }
}
