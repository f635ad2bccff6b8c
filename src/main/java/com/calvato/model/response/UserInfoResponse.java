/*
 * Profile data with name, phone, avatar, sex, grade and coupon count; it is Java-serializable and
 * has no status envelope.
 */
package com.calvato.model.response;

import java.io.Serializable;

/**
 * 个人信息；sex 1 男，2 女
 */
public class UserInfoResponse implements Serializable {

    private String name;
    private String phone;
    private String userImage;
    /**
     * An int that reads 0 when absent, which is neither listed value.
     */
    private int sex;
    private String grade;
    /**
     * Reads 0 when the key is absent.
     */
    private int couponNum;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserImage() {
        return userImage;
    }

    /**
     * The only setter, so after deserialization the avatar is the only field that can be changed.
     */
    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public int getSex() {
        return sex;
    }

    public String getGrade() {
        return grade;
    }

    public int getCouponNum() {
        return couponNum;
    }
}
