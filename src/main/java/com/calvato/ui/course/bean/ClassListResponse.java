/*
 * One lesson entry with id, name, video time, good count and status. The fields have only getters,
 * so an unfilled int reads 0 and an unfilled String reads null.
 */
package com.calvato.ui.course.bean;

/**
 * 课时；status 1 为已开放
 */
public class ClassListResponse {

    private String id;
    private String name;
    private String videoTime;
    private int goodNum;
    private int status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public int getStatus() {
        return status;
    }
}
