/*
 * Order confirmation data with an id and a price; it does not extend ResponseBase, so it has no
 * status or message.
 */
package com.calvato.model.response;

/**
 * 古诗/成人考证订单确认
 */
public class AncientOrderResponse {

    private String id;
    private double price;

    public String getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }
}
