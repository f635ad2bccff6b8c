/*
 * Course waiting for order submission: id, name, cover, version, price and fullPrice. The amounts
 * are doubles, so a value like 0.1 is held only as a binary approximation.
 */
package com.calvato.model;

/**
 * 待提交订单的课程
 */
public class CourseOrderModel {

    private String id;
    private String name;
    private String cover;
    private String version;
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

    public double getPrice() {
        return price;
    }

    public double getFullPrice() {
        return fullPrice;
    }
}
