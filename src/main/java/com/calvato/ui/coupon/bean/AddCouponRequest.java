/*
 * Request to redeem a coupon code for a user; userId goes into the field inherited from
 * RequestBase, and getUrl names the endpoint.
 */
package com.calvato.ui.coupon.bean;

import com.calvato.model.base.RequestBase;

/**
 * 兑换优惠券
 */
public class AddCouponRequest extends RequestBase {

    private String code;

    public AddCouponRequest(String userId, String code) {
        this.userId = userId;
        this.code = code;
    }

    @Override
    public String getUrl() {
        return "https://mobile.example/mobileApi/api/mine/coupon/add";
    }
}
