/*
 * Callbacks SubmitOrderPresenter uses to deliver results; each receives null when the request
 * failed.
 */
package com.calvato.ui.order.submit;

import com.calvato.model.CourseOrderModel;
import com.calvato.model.OrderConfirmModel;

/**
 * 确认订单的View
 */

public interface SubmitOrderView {

    void showCourseOrder(CourseOrderModel model);

    void onOrderConfirmed(OrderConfirmModel model);

}
