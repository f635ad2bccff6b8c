/*
 * Shared steps for the payment tests, built on AppTest: reading the next started intent, the
 * latest dialog and toast, forcing a pull-to-refresh, and playing WeChat's side by handing a
 * PayResp with a chosen errCode to WXPayEntryActivity.
 */
package com.calvato.pay;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import com.calvato.AppTest;
import com.calvato.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * 支付区域测试的步骤：以某用户启动到首页、点、读字与提示，以及"微信"一方：测试自己把支付结果交给
 * WXPayEntryActivity，或像微信的服务器那样通知服务端某笔预下单已到账
 */
abstract class PaySteps extends AppTest {

    /** 应用最近要打开的界面（取走它） */
    static Intent started() {
        // Returns null when no activity has been started since the last call.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(toast());
            }
        };
    }

    /** 像用户下拉那样触发刷新 */
    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // Calls the layout's private mListener directly by reflection, skipping the gesture; this
        // depends on that field name in the support SwipeRefreshLayout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** 最近弹出的对话框的标题与内容 */
    static String dialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Title and message are joined with nothing between them; null when no dialog has been
        // shown.
        return dialog == null ? null : shadowOf(dialog).getTitle() + "" + shadowOf(dialog).getMessage();
    }

    /** 测试自己的调用：把微信支付的结果交给 WXPayEntryActivity */
    static void wechatAnswers(int errCode) {
        // A fresh entry activity is created for each answer; the tests pass errCode 0 for a paid
        // result and -2 for a cancelled one.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        // Runs the main looper's pending tasks so whatever onResp posts has happened before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
