/*
 * One lesson of an adult certification course. playStatus and the local currPlay flag are the only
 * fields with setters, so they are the only ones code can change after parsing.
 */
package com.calvato.model;

/**
 * 成人考证课时；currPlay 为本地标记（当前播放）
 */
public class AdultCourseItemModel {

    private String id;
    private String name;
    private String videoUrl;
    private String videoTime;
    private int classStatus;
    private int auditStatus;
    private int playStatus;
    /**
     * Has no initializer, so it stays false unless the parsed data or setCurrPlay sets it.
     */
    private boolean currPlay;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public int getClassStatus() {
        return classStatus;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public boolean isCurrPlay() {
        return currPlay;
    }

    public void setCurrPlay(boolean currPlay) {
        this.currPlay = currPlay;
    }
}
