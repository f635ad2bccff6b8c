/*
 * Requests the home page info; it adds no fields and only supplies its relative path.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 首页
 */

public class StudyInfoRequest extends RequestBase {

    @Override
    public String getUrl() {
        return "/api/index/info";
    }
}
