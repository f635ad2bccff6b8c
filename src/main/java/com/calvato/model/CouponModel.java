/*
 * Serializable coupon with id, name, a double price and an end date kept as unparsed text.
 */
package com.calvato.model;

import java.io.Serializable;

/**
 * 下单时选用的优惠券
 */
public class CouponModel implements Serializable {

    private String id;
    private String name;
    private double price;
    private String endDate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getEndDate() {
        return endDate;
    }
}
