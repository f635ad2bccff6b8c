/*
 * Serializable multiple-choice question with exactly four option fields, A to D, plus title,
 * answer and msg. There is no option list, so more than four choices cannot be held, and any
 * option left unused stays null.
 */
package com.calvato.model;

import java.io.Serializable;

/**
 * 选择题
 */
public class TestOptionModel implements Serializable {

    private String title;
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    private String answer;
    private String msg;

    public String getTitle() {
        return title;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public String getAnswer() {
        return answer;
    }

    public String getMsg() {
        return msg;
    }
}
