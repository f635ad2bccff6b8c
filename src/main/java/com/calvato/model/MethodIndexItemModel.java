/*
 * Serializable method lesson with id, name, three cover strings and a status int. status is the
 * only field with a setter, so it can move between the listed states in place. setStatus accepts
 * any int without checking it against those values.
 */
package com.calvato.model;

import java.io.Serializable;

/**
 * 方法课；status -1 待订阅，0 未解锁，1 当前，2 已完成
 */
public class MethodIndexItemModel implements Serializable {

    private String id;
    private String name;
    private int status;
    private String cover;
    private String coverNo;
    private String coverYes;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCover() {
        return cover;
    }

    public String getCoverNo() {
        return coverNo;
    }

    public String getCoverYes() {
        return coverYes;
    }
}
