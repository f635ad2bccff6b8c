/*
 * Asks for a list of quiz questions for one user, with the question type (1 or 2) and a total
 * count sent exactly as passed in.
 */
package com.calvato.ui.course.bean;

import com.calvato.model.base.RequestBase;

/**
 * 限时抢答中问题集合
 */

public class CodePracticeListRequest extends RequestBase {

    private int type;//1为诗词问题，2为对联问题
    private int total;

    public CodePracticeListRequest(String userId, int type, int total) {
        this.userId = userId;
        this.type = type;
        this.total = total;
    }

    @Override
    public String getUrl() {
        return "https://learn-app.example/mobileApi/api/code/training/list";
    }
}
