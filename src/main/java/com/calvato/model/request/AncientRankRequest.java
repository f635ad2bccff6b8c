/*
 * Fetches the poetry rank list; it adds no fields and only supplies its relative path.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 古诗文 等级列表 请求类
 */

public class AncientRankRequest extends RequestBase {
    @Override
    public String getUrl() {
        return "/api/poetry/rank/list";
    }
}
