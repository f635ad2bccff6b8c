/*
 * Request body that confirms an order for a product, with an optional coupon.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 确认订单
 */
public class OrderConfirmRequest extends RequestBase {

    private String productId;
    /**
     * If it is left unset it stays null.
     */
    private String couponId;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    @Override
    public String getUrl() {
        return "/api/pay/order/confirm";
    }
}
