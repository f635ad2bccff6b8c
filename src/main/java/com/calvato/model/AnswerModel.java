/*
 * Serializable answer for one space point. The constructor sets only userAnswer, and since no
 * setters exist, answer stays null and status stays 0 on objects built that way.
 */
package com.calvato.model;

import java.io.Serializable;

/**
 * 宫殿挑战中一个空间点的答案；status 1 为答对
 */
public class AnswerModel implements Serializable {

    private String userAnswer;
    private String answer;
    private int status;

    public AnswerModel(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public String getAnswer() {
        return answer;
    }

    public int getStatus() {
        return status;
    }
}
