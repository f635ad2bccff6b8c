/*
 * Course comment with author, content, time, unit and class names, plus goodNum and isClickGood.
 * Those two are the only fields with setters, so they are the only values that can be changed in
 * place after parsing.
 */
package com.calvato.model;

/**
 * 课程留言
 */
public class CommentModel {

    private String id;
    private String userImage;
    private String userName;
    private String content;
    private String commentTime;
    private String unitName;
    private String className;
    private int goodNum;
    private int isClickGood;

    public String getId() {
        return id;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getClassName() {
        return className;
    }

    public int getGoodNum() {
        return goodNum;
    }

    /**
     * No bounds check: any int, including a negative one, is stored as given.
     */
    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public int getIsClickGood() {
        return isClickGood;
    }

    public void setIsClickGood(int isClickGood) {
        this.isClickGood = isClickGood;
    }
}
