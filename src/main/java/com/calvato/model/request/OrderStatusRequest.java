/*
 * Request body that sends one order id to query that order's payment status.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 订单支付状态
 */
public class OrderStatusRequest extends RequestBase {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "/api/pay/order/status";
    }
}
