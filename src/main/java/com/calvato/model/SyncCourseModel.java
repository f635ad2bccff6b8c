/*
 * Synchronized course card with id, name, cover, version, unit, class and pay counts, and two
 * double amounts. Every field has only a getter, and an amount like 9.9 is held only
 * approximately.
 */
package com.calvato.model;

/**
 * 同步课
 */
public class SyncCourseModel {

    private String id;
    private String name;
    private String cover;
    private String version;
    private int unitNum;
    private int classNum;
    private int payNum;
    private double price;
    private double fullPrice;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getVersion() {
        return version;
    }

    public int getUnitNum() {
        return unitNum;
    }

    public int getClassNum() {
        return classNum;
    }

    public int getPayNum() {
        return payNum;
    }

    public double getPrice() {
        return price;
    }

    public double getFullPrice() {
        return fullPrice;
    }
}
