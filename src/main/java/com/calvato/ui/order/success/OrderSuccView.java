/*
 * Callback OrderStatusPresenter uses to deliver a payment status, or null on failure.
 */
package com.calvato.ui.order.success;

import com.calvato.model.OrderStatusModel;

/**
 * 订单成功界面View
 */

public interface OrderSuccView {

    void showPaymentResult(OrderStatusModel model);

}
