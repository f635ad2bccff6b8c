/*
 * Walks the course purchase path against the test server. submitOrder() gives user 10002 copies of
 * two of 10001's coupons, then goes from the first home banner through the trial page to the order
 * confirmation screen. pickCoupon() drives the coupon picker and hands its result back to that
 * screen, and confirm() submits the order and takes the payment screen. The tests check prices as
 * coupons change, the server's order fields, the dialog shown for each WeChat answer code, and the
 * result screen both when the server has been paid and when it has not.
 */
package com.calvato.pay;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.util.CacheKey;
import com.calvato.model.CouponModel;
import com.calvato.ui.coupon.use.CouponUseActivity;
import com.calvato.ui.course.MyCourseActivity;
import com.calvato.ui.main.MainActivity;
import com.calvato.ui.order.pay.OrderPayActivity;
import com.calvato.ui.order.submit.SubmitOrderActivity;
import com.calvato.ui.order.success.OrderSuccActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 买一门课：课程试学页的购买 → 确认订单（选优惠券，价格随之变）→ 支付（微信或支付宝）→ 支付结果
 */
public class CourseOrderTest extends PaySteps {

    @Test
    public void confirmingWithACouponMakesTheOrderAtTheLowerPrice() throws Exception {
        SubmitOrderActivity submit = submitOrder();
        assertEquals("小学语文同步课", text(submit, R.id.tv_course_name));
        assertEquals("版本：部编版", text(submit, R.id.tv_course_version));
        // With no coupon the saving is the original price minus the price: 199.0 - 99.0 = 100.0.
        assertEquals("原价￥199.0", text(submit, R.id.tv_full_price));
        assertEquals("￥99.0", text(submit, R.id.tv_price));
        assertEquals("已优惠￥100.0", text(submit, R.id.tv_benefit));

        // only the coupon for primary-school Chinese fits this course: 20 off
        pickCoupon(submit, "语文同步课优惠券");
        // A coupon worth 20 adds to the saving and comes off the price: 100 + 20 = 120 and 99 - 20
        // = 79.
        assertEquals("-￥20.0", text(submit, R.id.tv_coupon_total));
        assertEquals("已优惠￥120.0", text(submit, R.id.tv_benefit));
        assertEquals("￥79.0", text(submit, R.id.tv_price));
        // Choosing no coupon empties the coupon line and restores the prices without a coupon.
        pickCoupon(submit, null);
        assertEquals("", text(submit, R.id.tv_coupon_total));
        assertEquals("已优惠￥100.0", text(submit, R.id.tv_benefit));
        assertEquals("￥99.0", text(submit, R.id.tv_price));
        // a coupon with decimals: the saving and the price show no rounding noise
        JsonObject coupon = server.state().user("10002").getAsJsonArray("coupons").get(0).getAsJsonObject();
        // The coupon list is loaded from the server again on each pick, so the new price applies:
        // 100 + 8.8 = 108.8 and 99 - 8.8 = 90.2, shown without floating-point tails.
        coupon.addProperty("price", 8.8);
        pickCoupon(submit, "语文同步课优惠券");
        assertEquals("已优惠￥108.8", text(submit, R.id.tv_benefit));
        assertEquals("￥90.2", text(submit, R.id.tv_price));
        // Resetting the price to 20 and picking again leaves the order at 79 for the confirm
        // below.
        coupon.addProperty("price", 20);
        pickCoupon(submit, "语文同步课优惠券");

        // a coupon used up meanwhile is refused by the server
        coupon.addProperty("couponStatus", 1);
        // While the coupon is marked used the server refuses the order, and the user gets no
        // orders entry at all.
        click(submit.findViewById(R.id.tv_confirm));
        waitUntil(toastIs("订单确认失败，请重试"));
        assertFalse(server.state().user("10002").has("orders"));
        coupon.addProperty("couponStatus", 0);

        OrderPayActivity pay = confirm(submit);
        // The payment screen shows the price without the currency sign.
        assertEquals("79.0", text(pay, R.id.tv_price));
        assertEquals("已优惠￥20.0", text(pay, R.id.tv_benefit));
        assertEquals("小学语文同步课", text(pay, R.id.tv_course_name));
        JsonObject order = lastOrder("10002");
        // The stored order holds the price after the coupon, 79, and the chosen coupon's id; it
        // has no payTime before payment.
        assertEquals(79, order.get("feePay").getAsInt());
        assertEquals("1", order.get("couponId").getAsString());
        assertFalse(order.has("payTime"));
    }

    @Test
    public void withoutWechatNothingIsPaidAndTheResultDialogsShow() throws Exception {
        OrderPayActivity pay = confirm(submitOrder());
        click(pay.findViewById(R.id.btn_pay));
        // Pay defaults to WeChat, which records payType 1 on the order.
        prepaid("10002");
        assertEquals(1, lastOrder("10002").get("payType").getAsInt());
        // WeChat is not installed here, so no activity is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Answer code -2 gives the cancel message, and -1 is put into the general failure message.
        wechatAnswers(-2);
        assertEquals("温馨提示：您取消了支付", dialog());
        wechatAnswers(-1);
        assertEquals("温馨提示：" + pay.getString(R.string.pay_result_callback_msg, "-1"), dialog());

        // Alipay is called with an empty order string: nothing is paid either
        click(pay.findViewById(R.id.ll_ali));
        click(pay.findViewById(R.id.btn_pay));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Switching to Alipay makes the server record payType 2, but the order still has
                // no payTime and the user gains no course.
                return lastOrder("10002").get("payType").getAsInt() == 2;
            }
        });
        assertFalse(lastOrder("10002").has("payTime"));
        assertFalse(server.state().user("10002").has("myClass"));

        // a success reported without the server having been paid: the result screen confirms nothing
        wechatAnswers(0);
        OrderSuccActivity result = (OrderSuccActivity) next();
        answered();
        // With no payment on the server, the result screen shows no success toast and its
        // check-courses button starts nothing.
        assertFalse(ShadowToast.showedToast("购买成功"));
        click(result.findViewById(R.id.btn_cours_check));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void aPaidOrderShowsTheResultAndOpensMyCourses() throws Exception {
        SubmitOrderActivity submit = submitOrder();
        pickCoupon(submit, "语文同步课优惠券");
        OrderPayActivity pay = confirm(submit);
        click(pay.findViewById(R.id.btn_pay));
        // The server is told that the order is paid before WeChat reports success, the reverse of
        // the test above.
        wechatNotifiesPaid(prepaid("10002"));
        wechatAnswers(0);

        Intent succ = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The result screen gets the paid order's id under the PAY_ORDER key.
        assertEquals(lastOrder("10002").get("id").getAsString(), succ.getStringExtra(CacheKey.PAY_ORDER.name()));
        final OrderSuccActivity result = (OrderSuccActivity) next();
        waitUntil(toastIs("购买成功"));
        JsonObject user = server.state().user("10002");
        // Payment adds course 101 to the user's classes and marks the coupon used, status 1.
        assertTrue(user.getAsJsonArray("myClass").contains(new JsonPrimitive("101")));
        assertEquals(1, user.getAsJsonArray("coupons").get(0).getAsJsonObject().get("couponStatus").getAsInt());

        click(result.findViewById(R.id.btn_cours_check));
        // The result screen's buttons lead to my courses and back to the main screen.
        assertEquals(MyCourseActivity.class.getName(), started().getComponent().getClassName());
        click(result.findViewById(R.id.tv_back_home));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    /**
     * 10002 拿到两张券（小学语文、英语），从首页第一张广告进课程试学页，点购买，到确认订单载入为止
     */
    private SubmitOrderActivity submitOrder() throws Exception {
        // Deep copies let later edits to 10002's coupons, such as the 8.8 price, leave 10001's
        // untouched, and add() replaces any list the user had.
        JsonArray coupons = server.state().user("10001").getAsJsonArray("coupons");
        server.state().user("10002").add("coupons", new JsonArray());
        server.state().user("10002").getAsJsonArray("coupons").add(coupons.get(0).deepCopy());
        server.state().user("10002").getAsJsonArray("coupons").add(coupons.get(1).deepCopy());
        MainActivity main = home("10002");
        final ViewPager banner = (ViewPager) main.findViewById(R.id.banner).findViewById(R.id.bannerViewPager);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The banner needs its three pages and at least one laid-out child before child 0
                // can be clicked.
                return banner.getAdapter() != null && banner.getAdapter().getCount() == 3 && banner.getChildCount() > 0;
            }
        });
        click(banner.getChildAt(0));
        final BaseActivity trial = (BaseActivity) next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test waits until the trial page's busy field reads true before it clicks
                // buy.
                return trial.busy;
            }
        });
        click(trial.findViewById(R.id.rl_bottom_buy));
        final SubmitOrderActivity submit = (SubmitOrderActivity) next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return submit.busy;
            }
        });
        return submit;
    }

    /** 在选券页点这张券的"使用"（null 时点"不使用优惠券"），结果交回确认订单页 */
    private void pickCoupon(SubmitOrderActivity submit, String name) throws Exception {
        click(submit.findViewById(R.id.ll_coupon));
        // The request intent is peeked before next() takes it, so the same intent can be matched
        // when the result is delivered.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The picker is asked for coupons of course 101.
        assertEquals("101", request.getStringExtra(CacheKey.COURSE_ID.name()));
        CouponUseActivity use = (CouponUseActivity) next();
        final ListView list = (ListView) use.findViewById(R.id.lv_coupon_use);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // Of the user's two coupons only the primary-school Chinese one fits this course.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("语文同步课优惠券", ((CouponModel) list.getAdapter().getItem(0)).getName());
        click(name == null ? use.findViewById(R.id.tv_coupon_not_use) : list.getChildAt(0).findViewById(R.id.btn_coupon_item_ok));
        ShadowActivity shadow = shadowOf(use);
        assertTrue(use.isFinishing());
        // The picker's result code and intent are handed to the order screen by hand, as the
        // result of the peeked request.
        shadowOf(submit).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }

    private OrderPayActivity confirm(SubmitOrderActivity submit) throws Exception {
        click(submit.findViewById(R.id.tv_confirm));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Confirming goes through the server, so the payment screen starts only after a
                // reply.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        return (OrderPayActivity) next();
    }
}
