/*
 * Submits an answer to a method test question. funcTestId names the question, answer holds the
 * chosen option, and answerSecond holds a second answer. The fields are public and also have
 * getters and setters. Nothing here sets them by default, and userId is not assigned in this
 * class.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 学习方法体验答题
 */

public class MethodTestAnswerRequest extends RequestBase {

    /**
     * funcTestId : 题目id
     * answer : 用户选择答案
     */

    public String answer;
    public String answerSecond;
    public String funcTestId;

    public String getAnswerSecond() {
        return answerSecond;
    }

    public void setAnswerSecond(String answerSecond) {
        this.answerSecond = answerSecond;
    }

    public String getFuncTestId() {
        return funcTestId;
    }

    public void setFuncTestId(String funcTestId) {
        this.funcTestId = funcTestId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public String getUrl() {
        return "/api/func/test/answer/show";
    }
}
