/*
 * Opens the VIP screen from the main screen's VIP button and checks each card as the pager moves.
 * The pager's background follows the card, an unbought card shows price, cycle and included
 * classes in one fragment, and a bought card shows its courses in another. Clicks on a class, the
 * buy button or a course are checked by the started intent. A RefreshModel posted on EventBus
 * reloads the cards and a failed reload toasts; a last test checks the recharge screen's six
 * amounts, with selection read from white text.
 */
package com.calvato.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.model.MainTopWinModel;
import com.calvato.model.RefreshModel;
import com.calvato.ui.course.UnitListActivity;
import com.calvato.ui.main.MainActivity;
import com.calvato.ui.main.TopWinItemActivity;
import com.calvato.ui.main.vip.VipActivity;
import com.calvato.ui.main.vip.fragment.OpenedVipFragment;
import com.calvato.ui.main.vip.fragment.UnopenedVipFragment;
import com.calvato.ui.order.pay.VipOrderPayActivity;
import com.calvato.ui.recharge.ReChargeActivity;
import com.google.gson.JsonPrimitive;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * VIP 中心（卡片、未开通与已开通的卡、购买入口、刷新）与充值
 */
public class VipTest extends HomeTest {

    @Test
    public void vipCentreShowsEachCardTintedByItsColour() throws Exception {
        VipActivity vip = vip();
        // shows() passes 200 ms on each poll until frame_layout holds the given fragment class,
        // which tells an unbought card from a bought one.
        waitUntil(shows(vip, UnopenedVipFragment.class));
        // The pager's background is the current card's colour; the second card below has a
        // different one.
        assertEquals(0xFFC62828, colour(vip));
        assertEquals("语文VIP", text(vip, R.id.tv_four_vip_course));
        assertEquals("199", text(vip, R.id.tv_price));
        assertEquals("365天", text(vip, R.id.tv_cycle));
        // The tip matches 199 over 365 days: 199 / 365 = 0.545…, which rounds to 0.55.
        assertEquals("0.55元/天", text(vip, R.id.tv_tip));
        RecyclerView classes = (RecyclerView) vip.findViewById(R.id.recycle_content);
        assertEquals(4, classes.getAdapter().getItemCount());
        // The adapter holds four classes, but only the first two laid-out rows are compared.
        assertEquals(Arrays.asList("语文同步课", "轻课"), texts(classes, R.id.tv_course).subList(0, 2));

        click(classes.getChildAt(0));
        Intent category = started();
        assertEquals(TopWinItemActivity.class.getName(), category.getComponent().getClassName());
        // The class row passes its category as a serialized MainTopWinModel under model and a
        // subject code under subject.
        assertEquals("小初高语文", ((MainTopWinModel) category.getSerializableExtra("model")).getName());
        assertEquals("C", category.getStringExtra("subject"));

        click(vip.findViewById(R.id.tv_buy));
        Intent buy = started();
        assertEquals(VipOrderPayActivity.class.getName(), buy.getComponent().getClassName());
        // Buy passes the card id, v1, as COURSE_ID.
        assertEquals("v1", buy.getStringExtra(CacheKey.COURSE_ID.name()));

        // the second card is bought: its courses show, and a course opens its units
        ((ViewPager) vip.findViewById(R.id.bannerViewPager)).setCurrentItem(1);
        pass(200);
        assertTrue(shows(vip, OpenedVipFragment.class).call());
        assertEquals(0xFF1565C0, colour(vip));
        assertEquals("小初高英语", text(vip, R.id.tv_title));
        GridView sync = (GridView) vip.findViewById(R.id.gv_duty_course);
        assertEquals(Arrays.asList("小学英语同步课", "高中英语同步课"), texts(sync, R.id.tv_course_name));
        assertEquals(Arrays.asList("高效背书法"), texts((ViewGroup) vip.findViewById(R.id.gv_light_course), R.id.tv_course_name));
        sync.performItemClick(sync.getChildAt(0), 0, 0);
        Intent units = started();
        assertEquals(UnitListActivity.class.getName(), units.getComponent().getClassName());
    }

    @Test
    public void aPostedRefreshReloadsTheCardsAndAFailureIsToasted() throws Exception {
        VipActivity vip = vip();
        waitUntil(shows(vip, UnopenedVipFragment.class));
        // Marking v1 as bought changes only the server; the screen keeps the unopened card until
        // the refresh event arrives.
        server.state().user("10001").getAsJsonArray("vips").add(new JsonPrimitive("v1"));
        // needRefresh is set to true, and the same object is reused for the second post.
        RefreshModel refresh = new RefreshModel();
        refresh.setNeedRefresh(true);
        EventBus.getDefault().post(refresh);
        waitUntil(shows(vip, OpenedVipFragment.class));
        assertEquals("小初高语文", text(vip, R.id.tv_title));

        // With the user removed, the next reload fails and toasts.
        server.state().users.remove("10001");
        EventBus.getDefault().post(refresh);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("获取数据失败");
            }
        });
    }

    @Test
    public void rechargeOffersSixAmountsOneSelectedAtATime() throws Exception {
        MainActivity main = home("10001");
        ReChargeActivity.start(main);
        Activity recharge = next();
        RecyclerView amounts = (RecyclerView) recharge.findViewById(R.id.rv_recharge_list);
        assertEquals(Arrays.asList("6元", "68元", "88元", "208元", "388元", "998元"), texts(amounts, R.id.tv_pay_coin));
        // The first amount is selected on opening; selecting row 3 below clears it, so one stays
        // selected.
        assertEquals(Arrays.asList(true, false, false, false, false, false), selected(amounts));
        click(amounts.getChildAt(3));
        assertEquals(Arrays.asList(false, false, false, true, false, false), selected(amounts));
    }

    private VipActivity vip() throws Exception {
        MainActivity main = home("10001");
        throttle();
        click(main.findViewById(R.id.fab_vip));
        return (VipActivity) next();
    }

    private static Callable<Boolean> shows(final VipActivity vip, final Class<?> card) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                pass(200);
                return card.isInstance(vip.getSupportFragmentManager().findFragmentById(R.id.frame_layout));
            }
        };
    }

    /** 卡片页的底色 */
    private static int colour(VipActivity vip) {
        // A background that is not a ColorDrawable makes this cast throw ClassCastException.
        return ((ColorDrawable) vip.findViewById(R.id.bannerViewPager).getBackground()).getColor();
    }

    /** 选中的金额白字 */
    private static List<Boolean> selected(RecyclerView amounts) {
        List<Boolean> selected = new ArrayList<>();
        for (int i = 0; i < amounts.getChildCount(); i++) {
            // Selection is read from the amount's text colour: opaque white, 0xFFFFFFFF, means
            // selected.
            selected.add(((TextView) amounts.getChildAt(i).findViewById(R.id.tv_pay_coin)).getCurrentTextColor() == 0xFFFFFFFF);
        }
        return selected;
    }

    private static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child needs a TextView with this id; one without it returns null here and the
            // read throws NullPointerException.
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
