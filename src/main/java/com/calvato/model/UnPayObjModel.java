/*
 * Serializable non-VIP card detail: price and per-day price as strings, a vipDay count, a button
 * color string and a list of UnPayClassModel courses. The list can be serialized because that
 * class is Serializable too.
 */
package com.calvato.model;

import java.io.Serializable;
import java.util.List;

/**
 * 未开通 VIP 的卡片详情
 */
public class UnPayObjModel implements Serializable {

    private String price;
    private int vipDay;
    private String priceDay;
    private String buttonColor;
    private List<UnPayClassModel> classList;

    public String getPrice() {
        return price;
    }

    public int getVipDay() {
        return vipDay;
    }

    public String getPriceDay() {
        return priceDay;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public List<UnPayClassModel> getClassList() {
        return classList;
    }
}
