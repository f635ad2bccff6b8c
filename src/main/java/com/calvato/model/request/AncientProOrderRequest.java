/*
 * Request body that sends one poem id to the poetry prepay-order endpoint.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 古诗预下单
 */
public class AncientProOrderRequest extends RequestBase {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "/api/pay/poetry/order/prepay";
    }
}
