/*
 * Turns a server pre-pay response into a WeChat payment request and sends it through the WeChat
 * open SDK.
 */
package com.calvato.util;

import android.content.Context;
import android.os.Handler;

import com.calvato.model.PrePayModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 拉起支付
 */
public class WxPayUtils {

    /**
     * 用预下单应答拉起微信支付；结果由 wxapi.WXPayEntryActivity 经 EventBus 发回。
     * 没装微信时 sendReq 不会发出，什么也不支付
     */
    public static void wxPay(Context context, PrePayModel model) {
        // The API object is created and registered with the response's app id on every call, so
        // callers need no setup beforehand.
        IWXAPI api = WXAPIFactory.createWXAPI(context, model.getAppId());
        api.registerApp(model.getAppId());
        PayReq req = new PayReq();
        // All seven request fields are copied from the model exactly as received, and this method
        // computes none of them.
        req.appId = model.getAppId();
        req.partnerId = model.getPartnerId();
        req.prepayId = model.getPrepayId();
        req.packageValue = model.getPackageValue();
        req.nonceStr = model.getNonceStr();
        req.timeStamp = model.getTimeStamp();
        req.sign = model.getSign();
        api.sendReq(req);
    }

    /**
     * 支付宝 SDK 不在本工程的依赖中，无法拉起支付宝：不做任何事，订单保持未支付
     */
    public static void aliPay(Handler handler, String orderInfo) {
    }
}
