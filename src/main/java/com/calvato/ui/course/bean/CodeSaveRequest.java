/*
 * Holds one quiz save for a user: the type, the number of correct answers and a total, all sent to
 * a fixed save endpoint. The getters and setters let these values be changed after construction
 * and before the request is sent.
 */
package com.calvato.ui.course.bean;

import com.calvato.model.base.RequestBase;

/**
 * 保存当前考试记录-总分，过的阶段数，当前阶段id
 */

public class CodeSaveRequest extends RequestBase {

    private int type;//为当前弟几道题，如1,2,3
    private int rightNum;//答对的个数
    private int total;//答题阶段的id，即总共答多少题

    public CodeSaveRequest(String userId, int type, int rightNum, int total) {
        this.userId = userId;
        this.type = type;
        this.rightNum = rightNum;
        this.total = total;
    }

    /**
     * This constructor leaves total at its int default of 0, so callers that need a total must use
     * the four-argument form or setTotal.
     */
    public CodeSaveRequest(String userId, int type, int rightNum) {
        this.userId = userId;
        this.type = type;
        this.rightNum = rightNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String getUrl() {
        return "https://learn-app.example/mobileApi/api/code/training/save";
    }
}
