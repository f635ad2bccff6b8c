/*
 * Gathers an end time, an image reference, button and background colours, and four lists of
 * VipSubjectModel entries. The four lists share one element type but are kept in separate fields,
 * so code that treats all of them alike must read each getter in turn. Each setter stores the
 * caller's list itself, so later changes to that list show through the getter.
 */
package com.calvato.model;

import java.io.Serializable;
import java.util.List;

public class PayObjModel implements Serializable{
    /**
     * The end time is kept as a String, so the class neither parses nor compares it, and its
     * format is whatever the caller supplies.
     */
    private String endTime;
    private String payImageUrl;
    private List<VipSubjectModel> englishList;
    private List<VipSubjectModel> chineseList;
    private List<VipSubjectModel> magicList;
    private List<VipSubjectModel> subAppList;

    /**
     * Colours are stored as raw strings, and nothing here checks their format.
     */
    private String buttonColor;
    private String backgroundColor;

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPayImageUrl() {
        return payImageUrl;
    }

    public void setPayImageUrl(String payImageUrl) {
        this.payImageUrl = payImageUrl;
    }

    public List<VipSubjectModel> getEnglishList() {
        return englishList;
    }

    public void setEnglishList(List<VipSubjectModel> englishList) {
        this.englishList = englishList;
    }

    public List<VipSubjectModel> getChineseList() {
        return chineseList;
    }

    public void setChineseList(List<VipSubjectModel> chineseList) {
        this.chineseList = chineseList;
    }

    public List<VipSubjectModel> getMagicList() {
        return magicList;
    }

    public void setMagicList(List<VipSubjectModel> magicList) {
        this.magicList = magicList;
    }

    public List<VipSubjectModel> getSubAppList() {
        return subAppList;
    }

    public void setSubAppList(List<VipSubjectModel> subAppList) {
        this.subAppList = subAppList;
    }
}
