/*
 * Serializable confirmed order: id, product name, version, cover and two double amounts, price and
 * couponPrice. cover is the only field with a setter, so it alone can be replaced after parsing,
 * and the other fields stay as parsed.
 */
package com.calvato.model;

import java.io.Serializable;

/**
 * 确认后的订单
 */
public class OrderConfirmModel implements Serializable {

    private String id;
    private double price;
    private double couponPrice;
    private String cover;
    private String productName;
    private String version;

    public String getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getProductName() {
        return productName;
    }

    public String getVersion() {
        return version;
    }
}
