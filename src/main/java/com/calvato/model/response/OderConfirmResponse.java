/*
 * Extends ResponseBase with one OrderConfirmModel payload, null until setData runs.
 */
package com.calvato.model.response;

import com.calvato.model.OrderConfirmModel;
import com.calvato.model.base.ResponseBase;

public class OderConfirmResponse extends ResponseBase {

    /**
     * Package-private, so classes in this package can read it without the getter.
     */
    OrderConfirmModel data;

    public OrderConfirmModel getData() {
        return data;
    }

    public void setData(OrderConfirmModel data) {
        this.data = data;
    }
}
