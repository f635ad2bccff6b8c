/*
 * Result of answering a test question: a status int, a message and an answer string.
 */
package com.calvato.model;

/**
 * 测试题作答结果；status 2 为答对
 */
public class TestAnswerResponseModel {

    private int status;
    private String msg;
    private String answer;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getAnswer() {
        return answer;
    }
}
