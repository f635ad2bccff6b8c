/*
 * Describes one course offer with counts and prices: total lessons, lessons published so far,
 * number of buyers, and a full and a current price. Counts are ints and prices are doubles, and
 * the setters accept any value, so any relation between classNum and allClassNum, or between price
 * and fullPrice, is left to the caller.
 */
package com.calvato.model;

public class RadioMagicModel {
    private String id;
    private String name;
    private String cover;//当前封面
    private int allClassNum;//课程数
    /**
     * For example, allClassNum 10 and classNum 4 means four of ten lessons are out; the class
     * stores both numbers but computes nothing from them.
     */
    private int classNum;//当前已经发布过的课程数
    private int payNum;//当前课程已经有多少人加入
    private double fullPrice;
    private double price;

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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getAllClassNum() {
        return allClassNum;
    }

    public void setAllClassNum(int allClassNum) {
        this.allClassNum = allClassNum;
    }

    public int getClassNum() {
        return classNum;
    }

    public void setClassNum(int classNum) {
        this.classNum = classNum;
    }

    public int getPayNum() {
        return payNum;
    }

    public void setPayNum(int payNum) {
        this.payNum = payNum;
    }

    public double getFullPrice() {
        return fullPrice;
    }

    public void setFullPrice(double fullPrice) {
        this.fullPrice = fullPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
