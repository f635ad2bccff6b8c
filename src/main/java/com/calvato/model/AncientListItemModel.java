/*
 * Summarises one poem for a list row, with every field a plain string: id, title, dynasty, author,
 * subtitle and a best score. Unlike the detail and result models it keeps no TypeFont lists, only
 * display text.
 */
package com.calvato.model;

import java.io.Serializable;

public class AncientListItemModel implements Serializable{
    private String id;
    private String poetryNameStr;
    private String dynastyNameStr;
    private String authorNameStr;
    private String poetrySubNameStr;

    /**
     * Held as a String rather than a number, so any comparison or arithmetic on it needs parsing
     * by the caller, and it is null when unset.
     */
    private String maxPoint;

    public String getPoetrySubNameStr() {
        return poetrySubNameStr;
    }

    public void setPoetrySubNameStr(String poetrySubNameStr) {
        this.poetrySubNameStr = poetrySubNameStr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPoetryNameStr() {
        return poetryNameStr;
    }

    public void setPoetryNameStr(String poetryNameStr) {
        this.poetryNameStr = poetryNameStr;
    }

    public String getDynastyNameStr() {
        return dynastyNameStr;
    }

    public void setDynastyNameStr(String dynastyNameStr) {
        this.dynastyNameStr = dynastyNameStr;
    }

    public String getAuthorNameStr() {
        return authorNameStr;
    }

    public void setAuthorNameStr(String authorNameStr) {
        this.authorNameStr = authorNameStr;
    }

    public String getMaxPoint() {
        return maxPoint;
    }

    public void setMaxPoint(String maxPoint) {
        this.maxPoint = maxPoint;
    }
}
