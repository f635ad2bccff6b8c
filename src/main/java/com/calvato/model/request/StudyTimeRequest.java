/*
 * Request body that records one study session for an item: its start and end as strings, and a
 * duration.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 记录学习时长（分钟）
 */
public class StudyTimeRequest extends RequestBase {

    private String id;
    private String studyStart;
    private String studyEnd;
    /**
     * Sent as given; nothing here works it out from studyStart and studyEnd, so the caller must
     * keep the three consistent.
     */
    private long studyTime;

    public void setId(String id) {
        this.id = id;
    }

    public void setStudyStart(String studyStart) {
        this.studyStart = studyStart;
    }

    public void setStudyEnd(String studyEnd) {
        this.studyEnd = studyEnd;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    @Override
    public String getUrl() {
        return "/api/play/study/time";
    }
}
