/*
 * Request body that sends one adult course id to the adult prepay-order endpoint.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 成人考证预下单
 */
public class AdultProOrderRequest extends RequestBase {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "/api/pay/adult/order/prepay";
    }
}
