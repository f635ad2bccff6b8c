/*
 * Exercises the coupon screens against the test server, whose per-user JSON state the tests read
 * and change directly. Covered are the usable list opened from the Mine tab, redeeming codes in
 * the list's header row or on the redeem screen, a coupon's button leading to the main screen, and
 * the history screen. coupons() opens the list for a user. rows() and column() read the list's
 * laid-out children and count only those with a coupon title, so the redeem header and the footer
 * are ignored.
 */
package com.calvato.pay;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.ui.coupon.CouponListActivity;
import com.calvato.ui.coupon.ExChangeCouponActivity;
import com.calvato.ui.coupon.HistoryCouponActivity;
import com.calvato.ui.main.MainActivity;
import com.google.gson.JsonArray;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 优惠券：我的页进入的可用券列表、兑换码、使用、历史券、兑换码界面
 */
public class CouponTest extends PaySteps {

    @Test
    public void meTabListsTheUsableCouponsAndAPullReloadsThem() throws Exception {
        // User 10001 shows two usable coupons, in the same order as the first two entries of the
        // stored array.
        CouponListActivity list = coupons("10001");
        waitUntil(rows(list, 2));
        assertEquals(Arrays.asList("语文同步课优惠券", "英语同步课优惠券"), column(list, R.id.tv_coupon_title));
        assertEquals(Arrays.asList("20", "30"), column(list, R.id.tv_coupon_price));
        assertEquals(Arrays.asList("2030-12-31到期", "2030-06-30到期"), column(list, R.id.tv_coupon_expire_time));
        assertEquals(Arrays.asList("仅供魔法记忆小学语文同步课程使用，一次只能使用一张优惠券",
                "仅供魔法记忆英语同步课程使用，一次只能使用一张优惠券"), column(list, R.id.tv_coupon_tip));
        assertEquals(Arrays.asList("正常", "正常"), column(list, R.id.btn_coupon_item_ok));

        // the server marks one used: a pull shows the list without it
        JsonArray held = server.state().user("10001").getAsJsonArray("coupons");
        // The second stored coupon, the English one, is marked used on the server only, and
        // nothing changes on screen until the pull.
        held.get(1).getAsJsonObject().addProperty("couponStatus", 1);
        pullToRefresh((SwipeRefreshLayout) list.findViewById(R.id.sfl_coupon_refresh));
        waitUntil(rows(list, 1));
        assertEquals(Arrays.asList("语文同步课优惠券"), column(list, R.id.tv_coupon_title));
    }

    @Test
    public void aUserWithoutCouponsSeesTheEmptyViewAndItsHistoryLink() throws Exception {
        // User 10002 has no coupons in this test.
        final CouponListActivity list = coupons("10002");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list).contains("暂无可用优惠券");
            }
        });
        // The empty view carries its own link to the history.
        click(list.findViewById(R.id.tv_coupon_look_invalid_tip));
        final HistoryCouponActivity history = (HistoryCouponActivity) next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The history is empty too, so its empty view turns visible.
                return history.findViewById(R.id.tv_history_coupon_empty).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void aKnownCodeAddsACouponAndOthersShowTheServersMessage() throws Exception {
        final CouponListActivity list = coupons("10001");
        waitUntil(rows(list, 2));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_coupon_list);
        // The code input and its button sit in the list's first child, the header row above the
        // coupons.
        EditText code = (EditText) rows.getChildAt(0).findViewById(R.id.et_coupon_search_input);
        Button redeem = (Button) rows.getChildAt(0).findViewById(R.id.btn_coupon_search_ok);
        // With an empty code the redeem button is disabled, and any text enables it.
        assertFalse(redeem.isEnabled());

        code.setText("NOPE1");
        assertTrue(redeem.isEnabled());
        click(redeem);
        // An unknown code gets the server's message as a toast, and no row is added.
        waitUntil(toastIs("兑换码不存在"));

        code.setText("MATH50");
        click(redeem);
        // A known code adds a third coupon row at index 2, after the two already shown.
        waitUntil(rows(list, 3));
        assertEquals("兑换成功", toast());
        assertEquals("数学同步课优惠券", column(list, R.id.tv_coupon_title).get(2));
        assertEquals("仅供魔法记忆小学数学同步课程使用，一次只能使用一张优惠券", column(list, R.id.tv_coupon_tip).get(2));
        // Five stored coupons: the two usable, the two that the history test shows as used or
        // expired, and the one just redeemed.
        assertEquals(5, server.state().user("10001").getAsJsonArray("coupons").size());

        // a code is redeemed once only
        click(redeem);
        // Clicking again with the same code is refused, because the code is already used.
        waitUntil(toastIs("兑换码已被使用"));
        code.setText("");
        // Clearing the input disables the button again.
        assertFalse(redeem.isEnabled());
    }

    @Test
    public void aCouponsButtonOpensMyCoursesAndTheFooterOpensTheHistory() throws Exception {
        CouponListActivity list = coupons("10001");
        waitUntil(rows(list, 2));
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_coupon_list);
        // The second coupon's button opens the main screen.
        click(rows.getChildAt(1).findViewById(R.id.btn_coupon_item_ok));
        MainActivity main = (MainActivity) next();
        // The main screen opens on the second tab, index 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.tabmain_viewPager)).getCurrentItem());

        // the footer turns to its end, with the history link, 500 ms after the list asks for more
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Child 3 is the footer: the header row at 0, the two coupons at 1 and 2, then the
                // footer.
                return rows.getChildCount() > 3 && rows.getChildAt(3).findViewById(R.id.loading_link01) != null;
            }
        });
        click(rows.getChildAt(3).findViewById(R.id.loading_link01));
        final HistoryCouponActivity history = (HistoryCouponActivity) next();
        final ListView used = (ListView) history.findViewById(R.id.lv_history_coupon);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // User 10001 has two history entries, one used and one expired.
                return used.getAdapter().getCount() == 2;
            }
        });
        List<String> shown = texts(history);
        assertTrue(shown.containsAll(Arrays.asList("新人优惠券", "已使用", "开学季优惠券", "已过期", "2023-09-30到期")));
        assertFalse(shown.contains("语文同步课优惠券"));
        // A history coupon's button is disabled.
        assertFalse(used.getChildAt(0).findViewById(R.id.btn_coupon_item_ok).isEnabled());
    }

    @Test
    public void theRedeemScreenAddsTheCouponAndStaysOpen() throws Exception {
        MainActivity main = home("10001");
        // The redeem screen is started through its static helper from the main screen.
        ExChangeCouponActivity.start(main);
        ExChangeCouponActivity screen = (ExChangeCouponActivity) next();
        Button redeem = (Button) screen.findViewById(R.id.btn_ex_change_coupon_ok);
        assertFalse(redeem.isEnabled());
        ((EditText) screen.findViewById(R.id.et_ex_change_coupon_code)).setText("eng25");
        click(redeem);
        waitUntil(toastIs("兑换成功"));
        JsonArray held = server.state().user("10001").getAsJsonArray("coupons");
        // The redeemed coupon is appended at the end of the user's stored array, with its name and
        // a price of 25.
        assertEquals("英语同步课优惠券", held.get(held.size() - 1).getAsJsonObject().get("name").getAsString());
        assertEquals(25, held.get(held.size() - 1).getAsJsonObject().get("price").getAsInt());
        // After a successful redeem the screen stays open.
        assertFalse(screen.isFinishing());
    }

    private CouponListActivity coupons(String userId) throws Exception {
        MainActivity main = home(userId);
        click(main.findViewById(R.id.tv_mine_coupon));
        return (CouponListActivity) next();
    }

    /** 列表中券的行数（不算兑换框与页脚） */
    private static Callable<Boolean> rows(final CouponListActivity list, final int count) {
        // A fresh Callable re-reads the rows on each poll, so waitUntil sees the list as it
        // changes.
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return column(list, R.id.tv_coupon_title).size() == count;
            }
        };
    }

    /**
     * Rows lacking the view id are skipped, so a value's index in the result is not its child
     * index.
     */
    private static List<String> column(CouponListActivity list, int id) {
        List<String> column = new ArrayList<>();
        ViewGroup rows = (ViewGroup) list.findViewById(R.id.rv_coupon_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView cell = (TextView) rows.getChildAt(i).findViewById(id);
            if (cell != null) {
                column.add(cell.getText().toString());
            }
        }
        return column;
    }
}
