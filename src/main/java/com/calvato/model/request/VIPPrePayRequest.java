/*
 * Request body that sends one VIP card id to the VIP prepay-order endpoint.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * VIP 预下单
 */
public class VIPPrePayRequest extends RequestBase {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "/api/pay/vip/order/prepay";
    }
}
