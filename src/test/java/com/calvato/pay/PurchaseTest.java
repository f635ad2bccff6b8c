/*
 * Buys products from other areas of the app through the two pay screens, VipOrderPayActivity and
 * AncientOrderPayActivity. Each test reaches a pay screen, waits for it to load, and presses pay
 * through payAndWait, which returns the prepay id once the server holds an order of the expected
 * kind. Paid cases then tell the server the payment arrived and hand the app errCode 0, and check
 * that the screen closes and the user's server state gains the product. The cancelled and Ali
 * cases check that the order gets no payTime and the user no entitlement.
 */
package com.calvato.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.ui.course.ancient.list.AncientListActivity;
import com.calvato.ui.funnyword.TextBookListActivity;
import com.calvato.ui.main.MainActivity;
import com.calvato.ui.main.vip.VipActivity;
import com.calvato.ui.main.vip.fragment.OpenedVipFragment;
import com.calvato.ui.order.pay.AncientOrderPayActivity;
import com.calvato.ui.order.pay.VipOrderPayActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 别的区域的购买经由支付区域：VIP、方法课、单词包（VipOrderPayActivity），古诗与成人考证（AncientOrderPayActivity）
 */
public class PurchaseTest extends PaySteps {

    @Test
    public void aPaidVipOpensTheCardInTheVipCentre() throws Exception {
        MainActivity main = home("10001");
        throttle();
        click(main.findViewById(R.id.fab_vip));
        final VipActivity vip = (VipActivity) next();
        // Waits until the buy button is really on screen before clicking it.
        waitUntil(shown(vip, R.id.tv_buy));
        click(vip.findViewById(R.id.tv_buy));
        VipOrderPayActivity pay = confirmed();
        assertEquals("语文VIP", text(pay, R.id.tv_course_name));
        assertEquals("199.0", text(pay, R.id.tv_full_price));
        assertEquals("199.0", text(pay, R.id.tv_price));

        String prepayId = payAndWait("10001", pay, R.id.ll_pay, "vip");
        // Placing the order alone grants nothing: v1 is not yet in the user's vips.
        assertFalse(server.state().user("10001").getAsJsonArray("vips").contains(new JsonPrimitive("v1")));
        // The server is told of the payment before the app gets errCode 0, so when
        // WXPayEntryActivity reports success the server already holds the paid order.
        wechatNotifiesPaid(prepayId);
        wechatAnswers(0);
        assertTrue(pay.isFinishing());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances the main looper 200 ms so delayed work can run, then checks
                // whether the frame now holds OpenedVipFragment.
                idle(200);
                return vip.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof OpenedVipFragment;
            }
        });
        assertEquals("小初高语文", text(vip, R.id.tv_title));
    }

    @Test
    public void aPaidWordPackageUnlocksTheTextbooks() throws Exception {
        click(home("10002").findViewById(R.id.iv_fun_word));
        final TextBookListActivity books = (TextBookListActivity) next();
        waitUntil(shown(books, R.id.rl_bottom_buy));
        click(books.findViewById(R.id.tv_buy));
        VipOrderPayActivity pay = confirmed();
        assertEquals("趣味记单词全套教材", text(pay, R.id.tv_course_name));
        assertEquals("99.0", text(pay, R.id.tv_price));

        wechatNotifiesPaid(payAndWait("10002", pay, R.id.ll_pay, "word"));
        wechatAnswers(0);
        // Class 501 is already in myClass right after the two WeChat steps, before the screen's
        // buy bar hides.
        assertTrue(server.state().user("10002").getAsJsonArray("myClass").contains(new JsonPrimitive("501")));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return books.findViewById(R.id.rl_bottom_buy).getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void aCancelledMethodCourseStaysUnpaid() throws Exception {
        // as the method-course list's buy bar does (the list itself pulses endlessly, which never lets the looper idle here)
        VipOrderPayActivity.startByCourseType(home("10002"), 1);
        VipOrderPayActivity pay = confirmed();
        assertEquals("小学学习方法课", text(pay, R.id.tv_course_name));
        assertEquals("68.0", text(pay, R.id.tv_price));

        payAndWait("10002", pay, R.id.ll_pay, "func");
        // With -2 the pay screen stays open behind the cancel dialog, and neither the order nor
        // the user gains anything.
        wechatAnswers(-2);
        assertEquals("温馨提示：您取消了支付", dialog());
        assertFalse(pay.isFinishing());
        assertFalse(lastOrder("10002").has("payTime"));
        assertFalse(server.state().user("10002").has("funcTypes"));
    }

    @Test
    public void poemsAndAnAdultCourseArePaidOnTheirPayScreen() throws Exception {
        MainActivity main = home("10002");
        click(main.findViewById(R.id.iv_ai_ancient));
        AncientListActivity poems = (AncientListActivity) next();
        // as the list's lock bar does
        poems.startActivity(new Intent(poems, AncientOrderPayActivity.class).putExtra(CacheKey.COURSE_TYPE.name(), 1));
        AncientOrderPayActivity pay = (AncientOrderPayActivity) next();
        // The price 99.0 appearing marks the pay screen as loaded for course type 1.
        waitUntil(textIs(pay, R.id.tv_price, "99.0"));
        wechatNotifiesPaid(payAndWait("10002", pay, R.id.btn_pay, "poetry"));
        wechatAnswers(0);
        assertTrue(pay.isFinishing());
        assertTrue(server.state().user("10002").getAsJsonArray("poetry").contains(new JsonPrimitive("poetry")));
        // The unlock toast follows the pay screen closing.
        waitUntil(toastIs("已解锁全部古诗\n开始背诵吧！\n"));

        // as an adult course's buy bar does; Alipay pays nothing
        main.startActivity(new Intent(main, AncientOrderPayActivity.class)
                .putExtra(CacheKey.COURSE_TYPE.name(), 2).putExtra(CacheKey.COURSE_ID.name(), "302"));
        pay = (AncientOrderPayActivity) next();
        waitUntil(textIs(pay, R.id.tv_price, "299.0"));
        // Choosing the Ali option first means the server records an adult order that nothing then
        // marks as paid.
        click(pay.findViewById(R.id.ll_ali));
        payAndWait("10002", pay, R.id.btn_pay, "adult");
        JsonObject order = lastOrder("10002");
        answered();
        assertFalse(order.has("payTime"));
        assertFalse(server.state().user("10002").has("myClass"));
    }

    /** 打开支付页并等到订单确认下来（付款按钮变绿） */
    private VipOrderPayActivity confirmed() throws Exception {
        final VipOrderPayActivity pay = (VipOrderPayActivity) next();
        // Loaded is taken to mean the course name has been filled in.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(pay, R.id.tv_course_name).length() > 0;
            }
        });
        return pay;
    }

    /** 点付款，等到服务端给该类的订单预下单，给出 prepayId */
    private String payAndWait(String userId, Activity pay, int button, String kind) throws Exception {
        throttle();
        click(pay.findViewById(button));
        String prepayId = prepaid(userId);
        // The order kind must match, e.g. vip, word, func, poetry or adult, so a wrong product
        // type fails here rather than in the entitlement checks.
        assertEquals(kind, lastOrder(userId).get("kind").getAsString());
        return prepayId;
    }

    private static Callable<Boolean> shown(final Activity activity, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = activity.findViewById(id);
                // isShown also needs every ancestor to be visible; a missing view counts as not
                // shown instead of throwing.
                return view != null && view.isShown();
            }
        };
    }

    /**
     * Compares against the trimmed text of view id.
     */
    private static Callable<Boolean> textIs(final Activity activity, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        };
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis, running the tasks that fall due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
