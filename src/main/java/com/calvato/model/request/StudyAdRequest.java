/*
 * Lists the home page banners; it adds no fields, only its relative path.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 首页 banner 列表
 */

public class StudyAdRequest extends RequestBase {

    @Override
    public String getUrl() {
        return "/api/other/banner/list";
    }

}
