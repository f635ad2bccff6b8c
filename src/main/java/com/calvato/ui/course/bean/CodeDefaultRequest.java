/*
 * Carries the user id inherited from RequestBase and an int stage id; getUrl returns a fixed
 * absolute endpoint instead of a relative path.
 */
package com.calvato.ui.course.bean;

import com.calvato.model.base.RequestBase;

/**
 * 限时抢答-展示默认数据 (未进行闯关中展示的数据)
 */

public class CodeDefaultRequest extends RequestBase {

    private int id;//答题阶段id

    public CodeDefaultRequest(String userId, int id) {
        this.userId = userId;
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "https://learn-app.example/mobileApi/api/code/default";
    }

}
