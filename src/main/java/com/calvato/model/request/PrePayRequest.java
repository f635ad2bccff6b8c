/*
 * Request body that places a prepay order for a course, chosen by id and payment channel.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 课程预下单；payType 1 微信，2 支付宝
 */
public class PrePayRequest extends RequestBase {

    private String id;
    /**
     * Defaults to 0, which matches neither listed channel until set.
     */
    private int payType;

    public void setId(String id) {
        this.id = id;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    @Override
    public String getUrl() {
        return "/api/pay/order/prepay";
    }
}
