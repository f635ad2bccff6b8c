/*
 * Mutable holder for a series course's teacher introduction and image list; both fields have
 * setters, so it can be filled in code before use.
 */
package com.calvato.model;

import java.util.List;

/**
 * 系列课简介事件：讲师介绍与图片
 */
public class AudioIntroMessage {

    private String teacherInfo;
    private List<String> imgs;

    public String getTeacherInfo() {
        return teacherInfo;
    }

    public void setTeacherInfo(String teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }
}
