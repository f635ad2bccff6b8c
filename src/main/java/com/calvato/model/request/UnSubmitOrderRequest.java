/*
 * Request body that sends one course id to fetch its order before it is submitted.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 待提交订单的课程
 */
public class UnSubmitOrderRequest extends RequestBase {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "/api/pay/order/show";
    }
}
