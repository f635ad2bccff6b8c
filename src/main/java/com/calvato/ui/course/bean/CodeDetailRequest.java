/*
 * Carries the user id and the stage id, which here is a String rather than the int used by the
 * default-data request, and targets a fixed absolute endpoint.
 */
package com.calvato.ui.course.bean;

import com.calvato.model.base.RequestBase;

/**
 * 限时抢答-进入对应阶段闯关（进行中回显数据）
 */

public class CodeDetailRequest extends RequestBase {

    private String id;//答题阶段id

    public CodeDetailRequest(String userId, String id) {
        this.id = id;
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        return "https://learn-app.example/mobileApi/api/code/show";
    }

}
