/*
 * Trial course unit: a name and its class count, both read-only.
 */
package com.calvato.model;

/**
 * 体验课单元
 */
public class UnitModel {

    private String name;
    private int classNum;

    public String getName() {
        return name;
    }

    public int getClassNum() {
        return classNum;
    }
}
