package com.calvato.ui.coupon.bean;

import com.calvato.model.base.RequestBase;

/**
 * 优惠券列表；type 0 可用，1 历史
 */
public class CouponListRequest extends RequestBase {

    private int type;

    public CouponListRequest(String userId, int type) {
        this.userId = userId;
        this.type = type;
    }

    @Override
    public String getUrl() {
        return "/api/mine/coupon/list";
    }
}
