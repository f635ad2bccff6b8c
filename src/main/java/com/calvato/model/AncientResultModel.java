/*
 * Holds the outcome of one recitation: an id, the poem's id and title, a link to the recording, an
 * int score and a count of users surpassed, together with the same TypeFont layout fields as
 * AncientDetailModel. Because the layout fields repeat the detail model's shape, code that renders
 * the poem can read either class the same way, though the two share no common type.
 */
package com.calvato.model;

import java.io.Serializable;
import java.util.List;

public class AncientResultModel implements Serializable{
    /**
     * id and poetryId are separate fields, and this class never sets one from the other.
     */
    private String id;
    private String poetryNameStr;
    private String poetryId;

    private String reciteUrl;

    /**
     * Unlike maxPoint in AncientListItemModel, which is a String, this score is an int and reads
     * as 0 until set.
     */
    private int resultPoint;

    private List<TypeFont> poetryNameArr;
    private List<TypeFont> poetrySubNameArr;
    private List<TypeFont> dynastyNameArr;
    private List<TypeFont> authorNameArr;
    /**
     * The outer list holds rows, and each inner list holds the TypeFont pieces of one row.
     */
    private List<List<TypeFont>> contentArr;//二维数组

    private int overPeople;

    public int getOverPeople() {
        return overPeople;
    }

    public void setOverPeople(int overPeople) {
        this.overPeople = overPeople;
    }

    public String getPoetryNameStr() {
        return poetryNameStr;
    }

    public void setPoetryNameStr(String poetryNameStr) {
        this.poetryNameStr = poetryNameStr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPoetryId() {
        return poetryId;
    }

    public void setPoetryId(String poetryId) {
        this.poetryId = poetryId;
    }

    public String getReciteUrl() {
        return reciteUrl;
    }

    public void setReciteUrl(String reciteUrl) {
        this.reciteUrl = reciteUrl;
    }

    public int getResultPoint() {
        return resultPoint;
    }

    public void setResultPoint(int resultPoint) {
        this.resultPoint = resultPoint;
    }

    public List<TypeFont> getPoetryNameArr() {
        return poetryNameArr;
    }

    public void setPoetryNameArr(List<TypeFont> poetryNameArr) {
        this.poetryNameArr = poetryNameArr;
    }

    public List<TypeFont> getPoetrySubNameArr() {
        return poetrySubNameArr;
    }

    public void setPoetrySubNameArr(List<TypeFont> poetrySubNameArr) {
        this.poetrySubNameArr = poetrySubNameArr;
    }

    public List<TypeFont> getDynastyNameArr() {
        return dynastyNameArr;
    }

    public void setDynastyNameArr(List<TypeFont> dynastyNameArr) {
        this.dynastyNameArr = dynastyNameArr;
    }

    public List<TypeFont> getAuthorNameArr() {
        return authorNameArr;
    }

    public void setAuthorNameArr(List<TypeFont> authorNameArr) {
        this.authorNameArr = authorNameArr;
    }

    public List<List<TypeFont>> getContentArr() {
        return contentArr;
    }

    public void setContentArr(List<List<TypeFont>> contentArr) {
        this.contentArr = contentArr;
    }
}
