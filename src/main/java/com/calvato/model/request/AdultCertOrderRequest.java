/*
 * Order confirmation for an adult certification, carrying a single adultId that stays null until
 * setAdultId is called; this class never assigns userId itself.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 成人 自己的 order 请求
 */

public class AdultCertOrderRequest extends RequestBase{

    /**
     * adultId : 购买成人能力认证id
     */

    private String adultId;

    public String getAdultId() {
        return adultId;
    }

    public void setAdultId(String adultId) {
        this.adultId = adultId;
    }

    @Override
    public String getUrl() {
        return "/api/pay/adult/order/confirm";
    }
}
