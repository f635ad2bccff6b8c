/*
 * Request body that sends one product id to the method-course prepay-order endpoint.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 方法课预下单
 */
public class ScientificPrePayRequest extends RequestBase {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "/api/pay/func/order/prepay";
    }
}
