/*
 * Mutable textbook list row: type selects a heading row or a textbook cell, name is the label and
 * subNumber is an extra int. All three fields have setters, so rows can be built locally.
 */
package com.calvato.model;

/**
 * 教材列表项；type 1 标题，2 教材格子
 */
public class TextBookListModel {

    private String name;
    private int type;
    private int subNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubNumber() {
        return subNumber;
    }

    public void setSubNumber(int subNumber) {
        this.subNumber = subNumber;
    }
}
