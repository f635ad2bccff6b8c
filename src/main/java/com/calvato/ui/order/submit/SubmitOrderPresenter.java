/*
 * Loads the pending order for a course and confirms an order against the server for
 * SubmitOrderActivity. Each method builds a request with the user id from preferences, sends it
 * with NetworkManager, and reports back through the SubmitOrderView passed to the constructor.
 * Both callbacks map network errors, a status other than 1, or missing data to a null argument, so
 * the view sees either a model or null.
 */
package com.calvato.ui.order.submit;

import android.content.Context;

import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.request.OrderConfirmRequest;
import com.calvato.model.request.UnSubmitOrderRequest;
import com.calvato.model.response.OderConfirmResponse;
import com.calvato.model.response.UnSubmitOrderResponse;

import okhttp3.Call;

public class SubmitOrderPresenter {

    private SubmitOrderView view;
    private Context         context;

    public SubmitOrderPresenter(Context context, SubmitOrderView view) {
        this.view = view;
        this.context = context;
    }

    public void loadUnsubmittedOrder(String courseId) {

        UnSubmitOrderRequest request = new UnSubmitOrderRequest();
        // A missing stored user id is sent as "".
        request.setUserId((String) PrefsUtil.get(context, CacheKey.USER_ID.name(), ""));
        request.setId(courseId);

        NetworkManager.getInstance(App.getApp(context))
                      .get(request, new ResponseCallback<UnSubmitOrderResponse>(context, "获取未提交的订单数据") {

                          @Override
                          public void onResponse(UnSubmitOrderResponse response, int id) {
                              handleResponse(response, id);
                          }

                          @Override
                          public void onError(Call call, Exception e, int id) {
                              LogUtil.logError(tag, "出错了");
                              // Errors reach the view as null, the same signal as an unsuccessful
                              // response.
                              view.showCourseOrder(null);
                          }

                          public void handleResponse(UnSubmitOrderResponse response, int id) {
                              // Success means a non-null response with status 1 and non-null data;
                              // anything else goes to the else branch.
                              if (response != null && response.getStatus() == 1 && response
                                      .getData() != null) {
                                  LogUtil.logError(tag, response.getMessage());
                                  view.showCourseOrder(response.getData());

                              } else {
                                  view.showCourseOrder(null);
                              }
                          }
                      });

    }

    public void submitOrder(String id, String coupon) {

        OrderConfirmRequest request = new OrderConfirmRequest();
        request.setUserId((String) PrefsUtil.get(context, CacheKey.USER_ID.name(), ""));
        request.setProductId(id);
        // couponId may be null when no coupon was ever picked, or "" after clearing one; both are
        // passed as they are.
        request.setCouponId(coupon);

        NetworkManager.getInstance(App.getApp(context))
                      .get(request, new ResponseCallback<OderConfirmResponse>(context, "确认订单接口") {

                          @Override
                          public void onResponse(OderConfirmResponse response, int id) {
                              handleResponse(response, id);
                          }

                          @Override
                          public void onError(Call call, Exception e, int id) {
                              LogUtil.logError(tag, "出错了");
                              // SubmitOrderActivity turns this null into a failure toast.
                              view.onOrderConfirmed(null);
                          }

                          public void handleResponse(OderConfirmResponse response, int id) {
                              // Same success rule as the unsubmitted-order load: status 1 and
                              // non-null data.
                              if (response != null && response.getStatus() == 1 && response
                                      .getData() != null) {
                                  LogUtil.logError(tag, response.getMessage());
                                  view.onOrderConfirmed(response.getData());

                              } else {
                                  view.onOrderConfirmed(null);
                              }
                          }
                      });

    }


}
