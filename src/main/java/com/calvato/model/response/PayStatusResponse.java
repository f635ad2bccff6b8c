/*
 * Extends ResponseBase with one OrderStatusModel payload, held in a package-private field that
 * starts as null.
 */
package com.calvato.model.response;

import com.calvato.model.OrderStatusModel;
import com.calvato.model.base.ResponseBase;

public class PayStatusResponse extends ResponseBase {

    OrderStatusModel data;

    public OrderStatusModel getData() {
        return data;
    }

    public void setData(OrderStatusModel data) {
        this.data = data;
    }
}
