/*
 * Home "my course" entry with id, name, cover and a type int that separates the course kinds; all
 * fields are read-only.
 */
package com.calvato.model;

/**
 * 首页我的课程；type 1 为同步课
 */
public class MyCourseModel {

    private String id;
    private String name;
    private String cover;
    private int type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getType() {
        return type;
    }
}
