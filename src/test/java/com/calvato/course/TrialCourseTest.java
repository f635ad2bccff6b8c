/*
 * Drives the trial-course screen against the test server. Each test reaches
 * CourseExperienceActivity through the home screen, either from the Study page's first banner or
 * as a visitor through a category page. The tests check the course text, a comment like, the
 * full-screen player, the all-comments screen and where buying leads. fromBanner chains
 * clickBanner and loaded, so a returned screen already shows its teacher text before any assertion
 * runs. The last test stops the server before opening the course, then checks that the buy and
 * more-comments taps start nothing.
 */
package com.calvato.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.ui.comment.CourseCommentActivity;
import com.calvato.ui.course.experience.CourseExperienceActivity;
import com.calvato.ui.login.WelcomeActivity;
import com.calvato.ui.main.MainActivity;
import com.calvato.ui.main.TopWinItemActivity;
import com.calvato.ui.order.submit.SubmitOrderActivity;
import com.calvato.video.StandardLayoutVideo;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 体验课：介绍、单元、留言与点赞、全部留言、购买
 */
public class TrialCourseTest extends CourseTest {

    @Test
    public void aTrialCourseShowsItsDetailUnitsAndCommentsAndLikesAComment() throws Exception {
        final CourseExperienceActivity trial = fromBanner(home("10001"));
        // The expected strings cover the introduction, two units with their lesson counts, two
        // comments tagged with unit and lesson, and the comment count, so one check proves every
        // section was filled.
        assertTrue(has(texts(trial), "每课一个记忆方法，配合课本同步讲解，十分钟一课时。", "学会联想记忆、图像记忆，课文背诵更快、记得更久。",
                "小学一至六年级学生及家长。", "1280", "5", "第一单元 识字", "2课时", "第三单元 课文", "1课时",
                "乐乐妈妈", "第一单元 识字 | 天地人", "阳阳", "第二单元 古诗 | 静夜思", "3条"));
        // the user owns the course: no buy bar
        assertEquals(View.GONE, trial.findViewById(R.id.rl_bottom_buy).getVisibility());

        View good = trial.findViewById(R.id.ll_comment).findViewById(R.id.tv_user_good);
        click(good);
        // The count changes in the view at once, before any answer, so it is checked on screen
        // first and then polled on the server.
        assertEquals("13", ((android.widget.TextView) good).getText().toString());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Polls the course endpoint until it stores count 13 with isClickGood 1, which
                // shows the like reached the server and was not only drawn locally.
                return ask("/api/play/course/show?userId=10001&id=101").contains("\"goodNum\":13,\"isClickGood\":1");
            }
        });

        // the playing video turns full screen with the phone, also after the screen was left and shown again
        StandardLayoutVideo video = (StandardLayoutVideo) trial.findViewById(R.id.detail_player);
        video.getChildAt(0).performClick();
        // The alert raised by the tap must be accepted before playback starts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        // pass(0) runs the main-looper tasks already due, so the playback started by the
        // confirmation takes effect before the pause.
        pass(0);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(trial);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(trial);
        // The configuration passed differs from the current one only in orientation, so the
        // assertion ties the full-window player to orientation alone.
        Configuration landscape = new Configuration(trial.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        trial.onConfigurationChanged(landscape);
        assertNotNull(video.getFullWindowPlayer());
        // Back leaves full screen instead of closing the activity, so the comment checks below
        // still run on the same screen.
        trial.onBackPressed();
        assertNull(video.getFullWindowPlayer());

        click(trial.findViewById(R.id.tv_more_comment));
        // The intent is only inspected here; next(CourseCommentActivity.class) then opens the
        // comment screen.
        Intent all = peek();
        assertEquals("101", all.getStringExtra(CacheKey.COURSE_ID.name()));
        Activity comments = next(CourseCommentActivity.class);
        // The title carries the count of 3, matching the "3条" on the course page.
        waitForText(comments, "课程留言 (3)");
        ListView list = (ListView) comments.findViewById(R.id.lv_course_comment);
        // Rows are built straight from the adapter, so they need no layout; row 0 shows 13, the
        // count stored by the like above.
        assertEquals("13", text(list.getAdapter().getView(0, null, list), R.id.tv_user_good));
        assertEquals("老师讲得很有趣！", text(list.getAdapter().getView(1, null, list), R.id.tv_comment));
    }

    @Test
    public void buyingSendsAVisitorToLoginAndAUserToTheOrder() throws Exception {
        // a visitor reaches the course from the category page
        View visitor = launch().findViewById(R.id.tv_visitor);
        throttle();
        click(visitor);
        // Visitor login finishes asynchronously, so the test waits until an activity start is
        // queued before taking it.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return peek() != null;
            }
        });
        MainActivity main = (MainActivity) next();
        GridView tiles = (GridView) main.findViewById(R.id.gv_top_window);
        // The view, position and id passed are all those of tile 1, the tile that leads to the
        // course category page.
        tiles.performItemClick(tiles.getChildAt(1), 1, 1);
        TopWinItemActivity sync = next(TopWinItemActivity.class);
        ViewPager pager = (ViewPager) sync.findViewById(R.id.main_vp_container);
        final RecyclerView courses = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView()
                .findViewById(R.id.rv_audio_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // pass(0) inside the poll lets queued main-thread work run between checks; more
                // than one child means the list has been filled.
                pass(0);
                return courses.getChildCount() > 1;
            }
        });
        click(courses.getChildAt(0));
        CourseExperienceActivity trial = loaded(next(CourseExperienceActivity.class));
        // A visitor does not own the course, so the bottom bar shows the price 99 with the buy
        // label.
        assertEquals("99立即购买", text(trial, R.id.tv_price));
        click(trial.findViewById(R.id.rl_bottom_buy));
        // Buying as a visitor leads to the welcome screen rather than to the order.
        assertEquals(WelcomeActivity.class.getName(), started().getComponent().getClassName());

        // a user who does not own it is sent to the order
        trial = fromBanner(home("10002"));
        // User 10002 does not own course 101, so the same tap now opens order submission with the
        // course id.
        click(trial.findViewById(R.id.rl_bottom_buy));
        Intent order = started();
        assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("101", order.getStringExtra(CacheKey.COURSE_ID.name()));
    }

    @Test
    public void aCourseThatFailsToLoadIsToastedAndItsButtonsDoNothing() throws Exception {
        MainActivity main = home("10001");
        // The server stops only after the home screen has loaded, so only the course request
        // fails.
        server.stop();
        throttle();
        clickBanner(main);
        CourseExperienceActivity trial = next(CourseExperienceActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "课程获取失败".equals(toast());
            }
        });
        click(trial.findViewById(R.id.rl_bottom_buy));
        click(trial.findViewById(R.id.tv_more_comment));
        // started() takes the next queued start; null means neither tap started any screen.
        assertNull(started());
    }

    /** 学习页的第一张广告（数据里指向体验课 101） */
    private CourseExperienceActivity fromBanner(MainActivity main) throws Exception {
        // The returned screen is the course the first banner points to.
        throttle();
        clickBanner(main);
        return loaded(next(CourseExperienceActivity.class));
    }

    private CourseExperienceActivity loaded(CourseExperienceActivity trial) throws Exception {
        // Waits until the teacher introduction is on screen and returns the same activity, so it
        // can be chained onto next(...).
        waitForText(trial, "王老师，小学语文教研组长，从教十五年，擅长用图像记忆教古诗和生字。");
        return trial;
    }

    /**
     * Clicks the banner page that is actually on screen. The pager may hold neighbouring pages as
     * children, so the child whose left edge equals the scroll offset is the current one.
     * setCurrentItem(0, false) jumps without animation, and pass(0) lets that settle before the
     * search. If no child lines up, an AssertionError fails the test.
     */
    private static void clickBanner(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.banner).findViewById(R.id.bannerViewPager);
        pager.setCurrentItem(0, false);
        pass(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                click(pager.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no banner");
    }
}
