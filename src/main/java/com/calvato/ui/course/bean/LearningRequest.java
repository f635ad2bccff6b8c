/*
 * Requests the user's class list; unlike the code requests, getUrl returns a relative path. The
 * no-argument constructor leaves userId unset.
 */
package com.calvato.ui.course.bean;

import com.calvato.model.base.RequestBase;

public class LearningRequest extends RequestBase {

    public LearningRequest() {
    }

    public LearningRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        return "/api/index/my/class";
    }
}
