/*
 * Describes one poem for display: a plain-text title, ids of the entries before and after it, and
 * the title, subtitle, dynasty and author each as a list of TypeFont pieces. The body is a list of
 * lines, each itself a list of TypeFont pieces, so its shape follows the layout rows.
 */
package com.calvato.model;

import java.io.Serializable;
import java.util.List;

public class AncientDetailModel implements Serializable{
    private String poetryNameStr;
    /**
     * Plain string ids; the class does not check that they refer to anything, and each is null
     * until set.
     */
    private String nextId;
    private String beforeId;

    private List<TypeFont> poetryNameArr;
    private List<TypeFont> poetrySubNameArr;
    private List<TypeFont> dynastyNameArr;
    private List<TypeFont> authorNameArr;

    /**
     * Index the outer list first to get a row, then the inner list to get a piece in that row;
     * either level is null if never set.
     */
    private List<List<TypeFont>> contentArr;//二维数组

    public String getPoetryNameStr() {
        return poetryNameStr;
    }

    public void setPoetryNameStr(String poetryNameStr) {
        this.poetryNameStr = poetryNameStr;
    }

    public String getNextId() {
        return nextId;
    }

    public void setNextId(String nextId) {
        this.nextId = nextId;
    }

    public String getBeforeId() {
        return beforeId;
    }

    public void setBeforeId(String beforeId) {
        this.beforeId = beforeId;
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
