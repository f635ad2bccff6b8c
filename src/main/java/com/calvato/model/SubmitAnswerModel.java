/*
 * Holds a submitted answer set: an id, an int percentage and two lists of AnswerRootModel, one for
 * the given answers and one for the correct ones. The setters store the lists by reference, so the
 * object and its caller share them.
 */
package com.calvato.model;

import java.io.Serializable;
import java.util.List;

/**
 * Fields are package-private, so classes in com.calvato.model can change them without going through
 * the setters.
 */
public class SubmitAnswerModel implements Serializable{
    String palazzoId;
    /**
     * Nothing here computes percent from the two lists; it holds whatever value was set, and 0 by
     * default.
     */
    int percent;
    List<AnswerRootModel> myAnswerList;
    List<AnswerRootModel> rightAnswerList;

    public String getPalazzoId() {
        return palazzoId;
    }

    public void setPalazzoId(String palazzoId) {
        this.palazzoId = palazzoId;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public List<AnswerRootModel> getMyAnswerList() {
        return myAnswerList;
    }

    public void setMyAnswerList(List<AnswerRootModel> myAnswerList) {
        this.myAnswerList = myAnswerList;
    }

    public List<AnswerRootModel> getRightAnswerList() {
        return rightAnswerList;
    }

    public void setRightAnswerList(List<AnswerRootModel> rightAnswerList) {
        this.rightAnswerList = rightAnswerList;
    }
}
