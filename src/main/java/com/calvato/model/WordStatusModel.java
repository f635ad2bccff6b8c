/*
 * Plain holder for one word's id, name and collect status; each field has a getter and setter, and
 * the class is Java-serializable so an instance can be written out whole.
 */
package com.calvato.model;

import java.io.Serializable;

/**
 * 单词状态
 */
public class WordStatusModel implements Serializable {

    private String id;
    private String name;
    /**
     * An int, so it reads 0 until it is set or filled in.
     */
    private int collectStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }
}
