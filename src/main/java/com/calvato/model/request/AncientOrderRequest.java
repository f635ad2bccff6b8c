/*
 * Confirms an order for the poetry content; it adds no fields and supplies only its relative path.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 *  古诗文 的请求订单
 */

public class AncientOrderRequest extends RequestBase {

    @Override
    public String getUrl() {
        return "/api/pay/poetry/order/confirm";
    }
}
