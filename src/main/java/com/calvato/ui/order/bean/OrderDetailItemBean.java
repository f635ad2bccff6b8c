/*
 * One product inside an order, with name, type name and cover, all read through getters.
 */
package com.calvato.ui.order.bean;

/**
 * 订单中的商品
 */
public class OrderDetailItemBean {

    private String name;
    private String typeName;
    private String cover;

    public String getName() {
        return name;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getCover() {
        return cover;
    }
}
