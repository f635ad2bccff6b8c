/*
 * Request body that sends one product id to the word-product prepay-order endpoint.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 趣味单词预下单
 */
public class FunnyWordPrePayRequest extends RequestBase {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "/api/pay/word/order/prepay";
    }
}
