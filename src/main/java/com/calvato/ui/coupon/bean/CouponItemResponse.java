/*
 * One coupon as read from the coupon list, with getters only; gradeType and couponStatus are ints
 * that the history list compares with the ordinals of GradeType and CouponStatus.
 */
package com.calvato.ui.coupon.bean;

/**
 * 优惠券；gradeType 1 小学，2 初中，3 高中；couponStatus 0 可用，1 已使用，2 已过期
 */
public class CouponItemResponse {

    private String name;
    private double price;
    private String endDate;
    private int gradeType;
    private String subject;
    private int couponStatus;

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getGradeType() {
        return gradeType;
    }

    public String getSubject() {
        return subject;
    }

    public int getCouponStatus() {
        return couponStatus;
    }
}
