/*
 * Request for the lesson list of one unit. It carries the user id, unit id and type, and getUrl
 * returns the relative endpoint path.
 */
package com.calvato.ui.course.bean;

import com.calvato.model.base.RequestBase;

/**
 * 单元课时列表
 */
public class ClassListRequest extends RequestBase {

    private String unitId;
    private String type;

    public ClassListRequest(String userId, String unitId, String type) {
        this.userId = userId;
        this.unitId = unitId;
        this.type = type;
    }

    @Override
    public String getUrl() {
        return "/api/play/class/list";
    }
}
