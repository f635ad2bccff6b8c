/*
 * Request body that sends a unit id to fetch that unit's word-study result.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 单元学习结果
 */
public class StudyWordResultRequest extends RequestBase {

    private String unitId;

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public String getUrl() {
        return "/api/word/study/result";
    }
}
