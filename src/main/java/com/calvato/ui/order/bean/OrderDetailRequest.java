/*
 * Request for the detail of one order. Callers should note that the constructor takes the order id
 * first and the user id second.
 */
package com.calvato.ui.order.bean;

import com.calvato.model.base.RequestBase;

/**
 * 订单详情
 */
public class OrderDetailRequest extends RequestBase {

    private String id;

    public OrderDetailRequest(String id, String userId) {
        this.id = id;
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        return "/api/mine/order/show";
    }
}
