/*
 * Adult certification course detail: pay status, price, intro video and a list of
 * AdultCourseItemModel lessons. Price is a String here, unlike the double prices in the other
 * course and order models.
 */
package com.calvato.model;

import java.util.List;

/**
 * 成人考证课程详情
 */
public class AdultCourseDetailModel {

    private int payStatus;
    private String price;
    private List<AdultCourseItemModel> classList;
    private String name;
    private String desc;
    private String videoUrl;

    public int getPayStatus() {
        return payStatus;
    }

    public String getPrice() {
        return price;
    }

    public List<AdultCourseItemModel> getClassList() {
        return classList;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
