/*
 * Drives the adult course list screen through three flows: an owned course whose lessons show
 * their trial and edit marks, play when tapped and get recorded as watched in the server state; an
 * unpaid course whose locked lessons stay inert until the buy bar leads through the order pay
 * screen and a WeChat paid response that unlocks the list; and the edit icon's choice dialog,
 * which starts picture or dictation practice, closes, or is dropped when the screen is recreated.
 * Every test opens its course with the inherited course() helper and reads rows through lesson().
 */
package com.calvato.adult;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.PrefsUtil;
import com.calvato.ui.adultresearch.AdultCourseListActivity;
import com.calvato.ui.adultresearch.AdultPicPractiseActivity;
import com.calvato.ui.adultresearch.AdultWordPractiseActivity;
import com.calvato.ui.order.pay.AncientOrderPayActivity;
import com.calvato.video.StandardLayoutVideo;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.calvato.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 课时列表与视频、购买课程、选择练习方式
 */
public class AdultCourseTest extends AdultTest {

    /**
     * Compared with StandardLayoutVideo.getCurrentState(): the first test expects it after tapping
     * an owned lesson, the second expects any other state after tapping a locked one.
     */
    private static final int PLAYING = 2;

    @Test
    public void anOwnedCourseListsItsLessonsAndPlaysOneRecordingTheView() throws Exception {
        final AdultCourseListActivity course = course("10001", 0);
        assertEquals("教师资格证记忆课", text(lesson(course, -1), R.id.tv_course_name));
        // Both the header and the preference read 教师资格证记忆课, so opening the list also saves the
        // course name under CacheKey.VERIFY_NAME.
        assertEquals("教师资格证记忆课", PrefsUtil.get(course, CacheKey.VERIFY_NAME.name(), ""));
        assertEquals(View.GONE, course.findViewById(R.id.rl_bottom_buy).getVisibility());
        assertEquals(Arrays.asList("教育学的研究对象", "教育的本质属性", "德育的原则", "学习动机理论"),
                titles(lessons(course), R.id.tv_title));
        assertEquals("10:05", text(lesson(course, 1), R.id.tv_time));
        // Of the owned course's rows, only the first carries the trial label, and the fourth still
        // shows the plain edit icon because it has not been watched.
        assertEquals(View.VISIBLE, lesson(course, 0).findViewById(R.id.tv_try).getVisibility());
        assertEquals(View.GONE, lesson(course, 1).findViewById(R.id.tv_try).getVisibility());
        assertEquals(R.drawable.adult_course_list_edit, image(lesson(course, 3), R.id.iv_edit));

        click(lesson(course, 1));
        StandardLayoutVideo player = (StandardLayoutVideo) course.findViewById(R.id.detail_player);
        // One tap both starts playback and selects the row's title and audio icon.
        assertEquals(PLAYING, player.getCurrentState());
        assertTrue(lesson(course, 1).findViewById(R.id.tv_title).isSelected());
        assertTrue(lesson(course, 1).findViewById(R.id.iv_audio_list_item_icon).isSelected());
        // The watch record lands in the user entry for 10001 under adultWatched, as lesson id
        // 30102 for row 1; it is checked through waitUntil rather than asserted once.
        final JsonObject user = server.state().user("10001");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user.has("adultWatched") && user.getAsJsonArray("adultWatched").contains(new JsonPrimitive("30102"));
            }
        });

        // the list reloads (event 111): the watched lesson shows as completed
        EventBus.getDefault().post(111);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Row 1 is looked up again inside the condition because the reload can leave the
                // list briefly without rows, which the null check tolerates.
                return lesson(course, 1) != null && image(lesson(course, 1), R.id.iv_edit) == R.drawable.adult_course_list_complete;
            }
        });
    }

    @Test
    public void anUnpaidCourseLocksAllButTheTrialAndBuyingUnlocksIt() throws Exception {
        final AdultCourseListActivity course = course("10001", 1);
        assertEquals("一级建造师记忆课", text(lesson(course, -1), R.id.tv_course_name));
        assertEquals(View.VISIBLE, course.findViewById(R.id.rl_bottom_buy).getVisibility());
        // The buy bar joins the price 299 and the buy label into a single text.
        assertEquals("299立即购买", text(course.getWindow().getDecorView(), R.id.tv_price));
        // Before purchase only row 0 keeps the edit icon; rows 1 and 2 show the lock drawable.
        assertEquals(R.drawable.adult_course_list_edit, image(lesson(course, 0), R.id.iv_edit));
        assertEquals(R.drawable.adult_course_list_lock, image(lesson(course, 1), R.id.iv_edit));
        assertEquals(R.drawable.adult_course_list_lock, image(lesson(course, 2), R.id.iv_edit));

        // a locked lesson neither plays nor opens the practice choice
        click(lesson(course, 1));
        click(lesson(course, 1).findViewById(R.id.iv_edit));
        StandardLayoutVideo player = (StandardLayoutVideo) course.findViewById(R.id.detail_player);
        assertFalse(player.getCurrentState() == PLAYING);
        // No choice dialog is found, so the locked edit icon opened nothing.
        assertNull(course.getSupportFragmentManager().findFragmentByTag(""));

        click(course.findViewById(R.id.rl_bottom_buy));
        // peekNextStartedActivity leaves the buy intent queued, unlike the getNextStartedActivity
        // calls in the third test.
        android.content.Intent buy = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(2, buy.getIntExtra(CacheKey.COURSE_TYPE.name(), 0));
        assertEquals("302", buy.getStringExtra(CacheKey.COURSE_ID.name()));
        final AncientOrderPayActivity pay = (AncientOrderPayActivity) next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pay screen loads its own price, so the same 299 shows as 299.0 only once
                // that load has finished.
                return "299.0".equals(text(pay.getWindow().getDecorView(), R.id.tv_price));
            }
        });
        click(pay.findViewById(R.id.btn_pay));
        // WeChat's server reports the payment, and WeChat hands the paid result back to the app
        wechatNotifiesPaid(prepaid("10001"));
        PayResp paid = new PayResp();
        // errCode 0 is the WeChat SDK's success code, the result a completed payment returns.
        paid.errCode = 0;
        // The entry activity is built directly and handed the response, the way WeChat delivers a
        // payment result to the app.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(paid);
        idle();
        assertTrue(pay.isFinishing());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list unlocks after the payment is confirmed, which shows first as the buy
                // bar disappearing.
                return course.findViewById(R.id.rl_bottom_buy).getVisibility() == View.GONE;
            }
        });
        idle();
        // The formerly locked row 2 now shows the edit icon.
        assertEquals(R.drawable.adult_course_list_edit, image(lesson(course, 2), R.id.iv_edit));
    }

    @Test
    public void theEditIconOffersPictureOrDictationPractice() throws Exception {
        AdultCourseListActivity course = course("10001", 0);
        // Row 2 maps to lesson 30103 and row 0 to 30101, as the COURSE_ID extras below confirm.
        click(lesson(course, 2).findViewById(R.id.iv_edit));
        DialogFragment choose = (DialogFragment) course.getSupportFragmentManager().findFragmentByTag("");
        click(choose.getView().findViewById(R.id.tv_pic_reply));
        android.content.Intent pic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdultPicPractiseActivity.class.getName(), pic.getComponent().getClassName());
        assertEquals("30103", pic.getStringExtra(CacheKey.COURSE_ID.name()));
        // Picking a practice type also dismisses the dialog.
        assertFalse(choose.isAdded());

        // throttle() separates consecutive clicks, both before reopening the dialog and before
        // choosing inside it.
        throttle();
        click(lesson(course, 0).findViewById(R.id.iv_edit));
        choose = (DialogFragment) course.getSupportFragmentManager().findFragmentByTag("");
        throttle();
        click(choose.getView().findViewById(R.id.tv_word_reply));
        android.content.Intent word = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdultWordPractiseActivity.class.getName(), word.getComponent().getClassName());
        assertEquals("30101", word.getStringExtra(CacheKey.COURSE_ID.name()));

        throttle();
        click(lesson(course, 0).findViewById(R.id.iv_edit));
        choose = (DialogFragment) course.getSupportFragmentManager().findFragmentByTag("");
        throttle();
        click(choose.getView().findViewById(R.id.iv_close));
        assertFalse(choose.isAdded());
        // Closing with iv_close starts no activity at all.
        assertNull(started());

        // rebuilt from its saved state, the screen drops the choice that lost its lesson
        throttle();
        click(lesson(course, 0).findViewById(R.id.iv_edit));
        course = (AdultCourseListActivity) recreate(course);
        answered();
        assertNull(course.getSupportFragmentManager().findFragmentByTag(""));
    }
}
