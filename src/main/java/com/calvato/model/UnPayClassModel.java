/*
 * Serializable course shown on a non-VIP card: type, image URL and a double price, all read-only.
 */
package com.calvato.model;

import java.io.Serializable;

/**
 * 未开通 VIP 的课程
 */
public class UnPayClassModel implements Serializable {

    private int type;
    private String imageUrl;
    private double price;

    public int getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getPrice() {
        return price;
    }
}
