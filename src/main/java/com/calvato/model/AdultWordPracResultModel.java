/*
 * Groups a whole word-practice result: an overall status and score, a count of users surpassed,
 * one title result and a list of keyword results, each an AdultKeyWordResultModel, plus the class
 * id it belongs to. Like the other models here it only stores what it is given, and no field is
 * derived from another.
 */
package com.calvato.model;

import java.io.Serializable;
import java.util.List;

public class AdultWordPracResultModel implements Serializable{
    private int trainingStatus;
    /**
     * Nothing in this class ties this score to the per-item percentages in titleResult or
     * keywordResult, so whoever fills the object decides how they relate.
     */
    private int resultPercent;//练习成绩百分比
    private int overPeople;//超越多少用户
    private AdultKeyWordResultModel titleResult;//标题练习结果
    private List<AdultKeyWordResultModel> keywordResult;//关键词练习结果
    private String  classId;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getTrainingStatus() {
        return trainingStatus;
    }

    public void setTrainingStatus(int trainingStatus) {
        this.trainingStatus = trainingStatus;
    }

    public int getResultPercent() {
        return resultPercent;
    }

    public void setResultPercent(int resultPercent) {
        this.resultPercent = resultPercent;
    }

    public int getOverPeople() {
        return overPeople;
    }

    public void setOverPeople(int overPeople) {
        this.overPeople = overPeople;
    }

    public AdultKeyWordResultModel getTitleResult() {
        return titleResult;
    }

    public void setTitleResult(AdultKeyWordResultModel titleResult) {
        this.titleResult = titleResult;
    }

    public List<AdultKeyWordResultModel> getKeywordResult() {
        return keywordResult;
    }

    public void setKeywordResult(List<AdultKeyWordResultModel> keywordResult) {
        this.keywordResult = keywordResult;
    }
}
