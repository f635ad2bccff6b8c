/*
 * Exercises the poem list reached through PoemSteps.poems: the grade and dynasty filters, the lock
 * and its purchase, the leaderboard, a poem's detail with picture and video, and
 * AIAncientActivity.start. pick opens a filter's popup and clicks a grid position, and rowsAre
 * compares the laid-out rows with the expected list in order. The purchase test lowers the free
 * count in the served poem data before opening the list, then pays through AncientOrderPayActivity
 * and waits for the list to unlock.
 */
package com.calvato.poem;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.ui.course.ancient.AIAncientActivity;
import com.calvato.ui.course.ancient.detail.AncientDetailActivity;
import com.calvato.ui.course.ancient.list.AncientListActivity;
import com.calvato.ui.course.ancient.rank.AncientRankActivity;
import com.calvato.ui.course.ancient.recite.AncientShowActivity;
import com.calvato.ui.order.pay.AncientOrderPayActivity;
import com.calvato.video.StandardLayoutVideo;
import com.calvato.wxapi.WXPayEntryActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 古诗列表（筛选、锁定与购买）、排行榜、古诗视频，以及 AIAncientActivity.start
 */
public class PoemListTest extends PoemSteps {

    @Test
    public void listFiltersByGradeAndDynastyCodes() throws Exception {
        AncientListActivity list = poems("10001");
        // Recited poems carry a score and unrecited ones none; rows() trims the trailing space of
        // rows without a score.
        assertEquals(Arrays.asList("静夜思 [唐] 李白 80分", "春晓 [唐] 孟浩然 100分", "江南 [汉] 汉乐府"), rows(list).subList(0, 3));
        // With the default data no lock bar is shown.
        assertEquals(View.GONE, list.findViewById(R.id.ll_lock).getVisibility());

        pick(list, R.id.ll_grade, 2);
        waitUntil(rowsAre(list, "梅花 [宋] 王安石", "敕勒歌 [南北朝] 北朝民歌"));
        assertEquals("二年级", text(list, R.id.tv_grade));
        // 宋代 is the 6th entry: positions after 两汉 send position + 1 (code 6)
        pick(list, R.id.ll_dynasty, 5);
        // Filters combine: the grade at position 2 stays selected while the dynasty narrows the
        // two rows to one.
        waitUntil(rowsAre(list, "梅花 [宋] 王安石"));
        pick(list, R.id.ll_grade, 0);
        // Grade position 0 widens again while the dynasty filter stays on, bringing back a second
        // poem of the same dynasty.
        waitUntil(rowsAre(list, "梅花 [宋] 王安石", "饮湖上初晴后雨·其二 [宋] 苏轼"));
        pick(list, R.id.ll_dynasty, 3);
        waitUntil(rowsAre(list, "七步诗 [魏] 曹植"));
        pick(list, R.id.ll_dynasty, 9);
        waitUntil(rowsAre(list, "敕勒歌 [南北朝] 北朝民歌"));
    }

    @Test
    public void aLockedListOffersThePurchaseAndReloadsOncePaid() throws Exception {
        // With freeCount set to 2 the third row, index 2, is refused below.
        server.state().data("poems.json").getAsJsonObject().addProperty("freeCount", 2);
        final AncientListActivity list = poems("10001");
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_lock).getVisibility());
        click(((RecyclerView) list.findViewById(R.id.recycle_content)).getChildAt(2));
        assertEquals("免费体验已达2首上限\n快去解锁全部古诗吧", toast());
        // started() peeks without removing, so null here means the refused click opened nothing.
        assertEquals(null, started());

        click(list.findViewById(R.id.ll_lock));
        // peekNextStartedActivity leaves the intent queued, so next() can still open the pay
        // screen.
        assertEquals(1, shadowOf(list).peekNextStartedActivity().getIntExtra(CacheKey.COURSE_TYPE.name(), 0));
        final AncientOrderPayActivity pay = (AncientOrderPayActivity) next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(pay, R.id.tv_price).equals("99.0");
            }
        });
        click(pay.findViewById(R.id.btn_pay));
        // WeChat's server tells the stand-in, then WeChat hands the app the paid result
        wechatNotifiesPaid(prepaid("10001"));
        // PoemSteps has no wechatAnswers, so the entry activity is built and answered here.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp paid = new PayResp();
        paid.errCode = 0;
        entry.onResp(paid);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewById(R.id.ll_lock).getVisibility() == View.GONE;
            }
        });
        assertTrue(pay.isFinishing());
        assertEquals("已解锁全部古诗\n开始背诵吧！\n", toast());
        // The same third row now opens AncientDetailActivity instead of the limit toast.
        click(((RecyclerView) list.findViewById(R.id.recycle_content)).getChildAt(2));
        assertEquals(AncientDetailActivity.class, started());
    }

    @Test
    public void leaderboardShowsTheUsersRankOverABlurredAvatarThenTheRows() throws Exception {
        AncientListActivity list = poems("10001");
        click(list.findViewById(R.id.tool_right_lay));
        final AncientRankActivity rank = (AncientRankActivity) next();
        final RecyclerView rows = (RecyclerView) rank.findViewById(R.id.recycle_content);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both the four rows and a bitmap in iv_bg, since the assertions below
                // read both.
                return rows.getChildCount() == 4 && ((ImageView) rank.findViewById(R.id.iv_bg)).getDrawable() instanceof BitmapDrawable;
            }
        });
        assertEquals("小明", text(rank, R.id.tv_user_name));
        assertEquals("2", text(rank, R.id.tv_rank));
        assertEquals("180", text(rank, R.id.tv_score));
        String[] expected = {"1 小刚 260", "2 小明 180", "3 小丽 155", "4 同学 75"};
        for (int i = 0; i < expected.length; i++) {
            View row = rows.getChildAt(i);
            // Each expected entry joins rank number, name and score with single spaces.
            assertEquals(expected[i], text(row, R.id.tv_rank_no) + " " + text(row, R.id.tv_name) + " " + text(row, R.id.tv_score));
        }
    }

    @Test
    public void aPoemOpensItsPictureAndVideoThenTheRecitation() throws Exception {
        AncientListActivity list = poems("10001");
        click(((RecyclerView) list.findViewById(R.id.recycle_content)).getChildAt(0));
        final AncientDetailActivity detail = (AncientDetailActivity) next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(detail).contains("静夜思");
            }
        });
        final StandardLayoutVideo video = (StandardLayoutVideo) detail.findViewById(R.id.detail_player);
        click((View) video.getChildAt(0));
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        // If a confirm dialog is showing, its positive button is pressed; otherwise the click
        // alone must have started playback.
        if (tip != null && tip.isShowing()) {
            click(tip.getButton(AlertDialog.BUTTON_POSITIVE));
        }
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, video.getCurrentState());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) detail.findViewById(R.id.iv_pic)).getDrawable() != null;
            }
        });

        click(detail.findViewById(R.id.btn_recite));
        Intent recite = shadowOf(detail).peekNextStartedActivity();
        assertEquals(AncientShowActivity.class.getName(), recite.getComponent().getClassName());
        // The first poem's id is passed as the string "1".
        assertEquals("1", recite.getStringExtra(CacheKey.COURSE_ID.name()));
    }

    @Test
    public void aiAncientStartOpensItsScreen() throws Exception {
        // The list activity serves as the context that starts the screen.
        AIAncientActivity.start(poems("10001"));
        AIAncientActivity screen = (AIAncientActivity) next();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_ancient_content).getVisibility());
    }

    /** 点开年级或朝代的选单，点第 position 项 */
    private static void pick(AncientListActivity list, int filter, int position) {
        // The menu is a PopupWindow, found as the application's latest one, with its choices in a
        // GridView.
        click(list.findViewById(filter));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.gridView);
        // position is passed as both position and row id, so the listener sees the same number
        // whichever it reads.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static Callable<Boolean> rowsAre(final AncientListActivity list, final String... rows) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> shown = rows(list);
                // Order and count must match exactly; one extra row keeps the wait going.
                return shown.equals(Arrays.asList(rows));
            }
        };
    }
}
