/*
 * One VIP card: id, name, banner image, payment state, background colour, and two nested objects
 * for the unpaid and paid cases.
 */
package com.calvato.model.response;

import com.calvato.model.PayObjModel;
import com.calvato.model.UnPayObjModel;

/**
 * VIP 卡片；payStatus 0 为未开通，imageUrl 为轮播图
 */
public class VIPDetailModel {

    private String id;
    private String name;
    private String imageUrl;
    /**
     * Reads 0 when absent, so a card whose reply has no status counts as not opened.
     */
    private int payStatus;
    /**
     * A string as sent; parsing it into a colour is left to the caller.
     */
    private String backgroundColor;
    private UnPayObjModel unPayObj;
    /**
     * Both objects are held; nothing here chooses between them, so the caller reads the one that
     * matches payStatus.
     */
    private PayObjModel payObj;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public UnPayObjModel getUnPayObj() {
        return unPayObj;
    }

    public PayObjModel getPayObj() {
        return payObj;
    }
}
