/*
 * Request body for the poetry list, filtered by dynasty and grade strings; a filter that is never
 * set stays null.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 古诗列表
 */
public class AncientListRequest extends RequestBase {

    private String dynasty;
    private String grade;

    public void setDynasty(String dynasty) {
        this.dynasty = dynasty;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    @Override
    public String getUrl() {
        return "/api/poetry/list";
    }
}
