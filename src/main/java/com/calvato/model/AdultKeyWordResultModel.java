/*
 * Carries one keyword result: the correct answer text, a percentage score and the list of
 * per-answer status entries the user gave.
 */
package com.calvato.model;

import java.io.Serializable;
import java.util.List;

public class AdultKeyWordResultModel implements Serializable{
    private String rightAnswer;
    private int resultPercent;
    private List<AnswerStatusModel> userAnswer;

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public int getResultPercent() {
        return resultPercent;
    }

    public void setResultPercent(int resultPercent) {
        this.resultPercent = resultPercent;
    }

    public List<AnswerStatusModel> getUserAnswer() {
        return userAnswer;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * through getUserAnswer().
     */
    public void setUserAnswer(List<AnswerStatusModel> userAnswer) {
        this.userAnswer = userAnswer;
    }
}
