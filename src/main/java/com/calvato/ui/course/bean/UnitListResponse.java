/*
 * One unit of a course, with id, name, cover, lesson count, study count and status. All values are
 * read-only through getters, and the ints default to 0.
 */
package com.calvato.ui.course.bean;

/**
 * 单元；status 1 为已开放
 */
public class UnitListResponse {

    private String id;
    private String name;
    private String cover;
    private int classNum;
    private int studyNum;
    private int status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getClassNum() {
        return classNum;
    }

    public int getStudyNum() {
        return studyNum;
    }

    public int getStatus() {
        return status;
    }
}
