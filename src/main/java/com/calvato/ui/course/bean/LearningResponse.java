/*
 * One of the user's courses, with id, name, type, version and cover, plus a unit name and a lesson
 * name. Every value is read through a getter, and type reads 0 when it is not filled.
 */
package com.calvato.ui.course.bean;

/**
 * 我的课程；type 0 课时列表，1 单元列表，其他为系列课
 */
public class LearningResponse {

    private String id;
    private String name;
    private int type;
    private String version;
    private String cover;
    private String studyUnitName;
    private String studyClassName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public String getCover() {
        return cover;
    }

    public String getStudyUnitName() {
        return studyUnitName;
    }

    public String getStudyClassName() {
        return studyClassName;
    }
}
