/*
 * One order in the list, with id, cover, name, type name and two amounts. feePay and feeFull are
 * both doubles and read 0.0 when not filled.
 */
package com.calvato.ui.order.bean;

/**
 * 订单
 */
public class MyOrderResponse {

    private String id;
    private String orderCover;
    private String orderName;
    private double feePay;
    private double feeFull;
    private String orderTypeName;

    public String getId() {
        return id;
    }

    public String getOrderCover() {
        return orderCover;
    }

    public String getOrderName() {
        return orderName;
    }

    public double getFeePay() {
        return feePay;
    }

    public double getFeeFull() {
        return feeFull;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }
}
