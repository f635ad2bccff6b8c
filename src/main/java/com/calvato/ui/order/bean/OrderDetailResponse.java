/*
 * Order detail holding the full and paid amounts, the order code, the pay time and a product list.
 * The element type of the list is given by the caller's type argument T.
 */
package com.calvato.ui.order.bean;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailResponse<T> {

    private double feeFull;
    private double feePay;
    private String orderCode;
    private String payTime;
    private List<T> productList;

    public double getFeeFull() {
        return feeFull;
    }

    public double getFeePay() {
        return feePay;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getPayTime() {
        return payTime;
    }

    public List<T> getProductList() {
        return productList;
    }
}
