/*
 * Confirms a VIP order for the vipId set through its setter; the field stays null until then, and
 * userId is not assigned here.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * VIP确定订单请求
 */

public class VipConfirmRequest extends RequestBase {
    private String vipId;

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    @Override
    public String getUrl() {
        return "/api/pay/vip/order/confirm";
    }
}
