/*
 * Request body for the synchronised-course list, filtered by grade and by a one-letter subject
 * code.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 同步课列表；subject C 语文，E 英语
 */
public class SyncStudyRequest extends RequestBase {

    private String grade;
    private String subject;

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public String getUrl() {
        return "/api/index/label/sync";
    }
}
