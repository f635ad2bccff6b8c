/*
 * Request for the user's order list, which sends only the user id to the path from getUrl.
 */
package com.calvato.ui.order.bean;

import com.calvato.model.base.RequestBase;

/**
 * 我的订单列表
 */
public class MyOrderRequest extends RequestBase {

    public MyOrderRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        return "/api/mine/order/list";
    }
}
