/*
 * Holds one item to confirm before ordering: its id, name, price and small image, each readable
 * only through a getter.
 */
package com.calvato.model.response;

/**
 * VIP/方法课/单词订单确认
 */
public class VipOrderConfirmResponse {

    private String id;
    private String name;
    private double price;
    private String smallImage;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getSmallImage() {
        return smallImage;
    }
}
