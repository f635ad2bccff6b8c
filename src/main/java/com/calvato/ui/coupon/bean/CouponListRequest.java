/*
 * Coupon list request: the list type is an int ordinal, and courseId stays null unless setCourseId
 * is called, as the checkout picker does.
 */
package com.calvato.ui.coupon.bean;

import com.calvato.model.base.RequestBase;

/**
 * 优惠券列表；type 0 可用，1 历史；下单选券时带上课程 id，只列适用于该课程的
 */
public class CouponListRequest extends RequestBase {

    private int type;
    private String courseId;

    public CouponListRequest(String userId, int type) {
        this.userId = userId;
        this.type = type;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    @Override
    public String getUrl() {
        return "/api/mine/coupon/list";
    }
}
