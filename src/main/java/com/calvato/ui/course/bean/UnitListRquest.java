/*
 * Request for a course's unit list, sending the user id and classId to the relative path returned
 * by getUrl.
 */
package com.calvato.ui.course.bean;

import com.calvato.model.base.RequestBase;

/**
 * 课程单元列表
 */
public class UnitListRquest extends RequestBase {

    private String classId;

    public UnitListRquest(String userId, String classId) {
        this.userId = userId;
        this.classId = classId;
    }

    @Override
    public String getUrl() {
        return "/api/play/unit/list";
    }
}
