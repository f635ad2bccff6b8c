/*
 * Fetches the payment status of one order for OrderSuccActivity. It sends the stored user id and
 * the order id through NetworkManager and calls showPaymentResult with the data only when the
 * response is non-null, has status 1 and carries data; errors and any other response produce a
 * null argument.
 */
package com.calvato.ui.order.success;

import android.content.Context;

import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.request.OrderStatusRequest;
import com.calvato.model.response.PayStatusResponse;

import okhttp3.Call;

public class OrderStatusPresenter {

    private OrderSuccView view;
    private Context       context;

    public OrderStatusPresenter(Context context, OrderSuccView view) {
        this.view = view;
        this.context = context;
    }

    public void loadPaymentStatus(String id) {

        OrderStatusRequest request = new OrderStatusRequest();
        // A missing stored user id is sent as "".
        request.setUserId((String) PrefsUtil.get(context, CacheKey.USER_ID.name(), ""));
        request.setId(id);

        NetworkManager.getInstance(App.getApp(context))
                      .get(request, new ResponseCallback<PayStatusResponse>(context, "获取支付状态的数据") {

                          @Override
                          public void onResponse(PayStatusResponse response, int id) {
                              handleResponse(response, id);
                          }

                          @Override
                          public void onError(Call call, Exception e, int id) {
                              // Logs the exception message, then reports failure to the view as
                              // null.
                              LogUtil.logError(tag, e.getMessage());
                              view.showPaymentResult(null);
                          }

                          public void handleResponse(PayStatusResponse response, int id) {
                              // The view gets the model before the message is logged; a failed
                              // check passes null instead.
                              if (response != null && response.getStatus() == 1 && response
                                      .getData() != null) {
                                  view.showPaymentResult(response.getData());
                                  LogUtil.logError(tag, response.getMessage());
                              } else {
                                  view.showPaymentResult(null);
                              }
                          }
                      });

    }

}
