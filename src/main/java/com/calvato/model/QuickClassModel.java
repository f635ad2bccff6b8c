/*
 * Course card with id, name, cover, a double price and two int counts, classNum and payNum; every
 * field is read-only after parsing.
 */
package com.calvato.model;

/**
 * 轻课/成人考证课程
 */
public class QuickClassModel {

    private String id;
    private String name;
    private String cover;
    private double price;
    private int classNum;
    private int payNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public double getPrice() {
        return price;
    }

    public int getClassNum() {
        return classNum;
    }

    public int getPayNum() {
        return payNum;
    }
}
