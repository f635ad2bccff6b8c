/*
 * Request for code test questions, sending the user id and an int type to the full address
 * returned by getUrl.
 */
package com.calvato.ui.course.bean;

import com.calvato.model.base.RequestBase;

/**
 * 编码测试题目
 */
public class CodeTestListRequest extends RequestBase {

    private int type;

    public CodeTestListRequest(String userId, int type) {
        this.userId = userId;
        this.type = type;
    }

    @Override
    public String getUrl() {
        return "https://mobile.example/mobileApi/api/code/test/list";
    }
}
