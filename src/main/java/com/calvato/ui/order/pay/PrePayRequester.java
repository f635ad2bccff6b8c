/*
 * Builds a prepay request from a product id, a pay type and the user id stored in preferences,
 * posts it as JSON, and reports the outcome to the PrePayCallback given at construction. Each
 * outcome the anonymous response callback handles ends in one onPrePayResult call. It passes the
 * response's data on success. It passes null on a network error, or when the reply is missing, has
 * a status other than 1, or lacks data.
 */
package com.calvato.ui.order.pay;

import android.content.Context;

import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.request.PrePayRequest;
import com.calvato.model.response.PrePayResponse;
import com.calvato.util.ToastUtils;

import okhttp3.Call;

public class PrePayRequester {
    private PrePayCallback callback;
    private Context context;
    public PrePayRequester(Context context,PrePayCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    public void requestPrePay(String productId,int payType) {

        PrePayRequest prePayRequest = new PrePayRequest();
        // A missing stored user id falls back to the empty string, so the request is still sent,
        // with an empty user id.
        String userId = (String) PrefsUtil.get(context, CacheKey.USER_ID.name(),"");
        prePayRequest.setUserId(userId);
        prePayRequest.setId(productId);
        prePayRequest.setPayType(payType);

        NetworkManager.getInstance(App.getApp(context)).postJson(prePayRequest, new ResponseCallback<PrePayResponse>(context, "获取微信预下单的数据") {

            @Override
            public void onResponse(PrePayResponse response, int id) {
                handlePrePayResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "预下单出错了");
                ToastUtils.showToast(PrePayRequester.this.context, "预下单出错");
                PrePayRequester.this.callback.onPrePayResult(null);
            }

            public void handlePrePayResponse(PrePayResponse prePayResponse, int id) {
                // Status 1 with non-null data is the only success case; for example, a reply with
                // status 0 shows the error toast and hands null to the callback.
                if (prePayResponse == null || prePayResponse.getStatus() != 1 || prePayResponse.getData() == null) {
                    ToastUtils.showToast(PrePayRequester.this.context, "预下单出错");
                    PrePayRequester.this.callback.onPrePayResult(null);
                    return;
                }
                LogUtil.logError(tag, prePayResponse.getMessage());
                PrePayRequester.this.callback.onPrePayResult(prePayResponse.getData());
            }

        });


    }
}
