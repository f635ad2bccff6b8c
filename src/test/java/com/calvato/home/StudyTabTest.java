/*
 * Checks the study tab of the main screen against data the test server serves: the user's name,
 * the banner pager, the four top tiles, the feature cards and the course grid, and that an
 * EventBus post reloads the name. Other tests click tiles, banners and cards and compare the
 * started activity and its COURSE_ID extra. They also open the category screen that tiles and a
 * banner lead to, reading each tab's courses from the fragment its pager adapter returns. A
 * visitor case covers an emptied banner array hiding the banner and a card sending the visitor to
 * login.
 */
package com.calvato.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.PrefsUtil;
import com.calvato.ui.adultresearch.AdultCourseListActivity;
import com.calvato.ui.audioplayer.detail.AudioDetailActivity;
import com.calvato.ui.course.MyCourseActivity;
import com.calvato.ui.course.ancient.list.AncientListActivity;
import com.calvato.ui.course.code.CodeListActivity;
import com.calvato.ui.course.experience.CourseExperienceActivity;
import com.calvato.ui.course.scientific.list.ScientificListActivity;
import com.calvato.ui.funnyword.CurrStudyBookActivity;
import com.calvato.ui.funnyword.TextBookListActivity;
import com.calvato.ui.login.WelcomeActivity;
import com.calvato.ui.main.MainActivity;
import com.calvato.ui.main.TopWinItemActivity;
import com.calvato.ui.memorypalace.MpMainActivity;
import com.google.gson.JsonArray;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 学习页：资料、功能卡片、广告、顶部入口，以及顶部入口打开的课程分类页
 */
public class StudyTabTest extends HomeTest {

    @Test
    public void studyTabShowsTheUserTheCardsTheBannerAndTheTilesAndReloadsOnLogin() throws Exception {
        final MainActivity main = home("10001");
        assertEquals("小明", text(main, R.id.tv_rank));
        // The banner pager holds three pages here; with no banners the banner goes GONE, as a
        // later test checks.
        assertEquals(3, bannerPager(main).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner).getVisibility());
        GridView tiles = (GridView) main.findViewById(R.id.gv_top_window);
        assertEquals(4, tiles.getAdapter().getCount());
        // The tile labels are looked for among every text on the screen, so their order is not
        // checked.
        assertTrue(texts(main).containsAll(Arrays.asList("轻课", "小初高", "职业考证", "直播")));
        // the class card shows the cover the server names (a solid #FF8A65 picture, decoded as RGB565)
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The mask keeps the top five bits of red and blue and the top six of green, the
                // bits RGB565 keeps, so 0xFF8A65 compares as 0xF88860 on both sides.
                return (picture((ImageView) main.findViewById(R.id.iv_memory_class)) & 0xF8FCF8) == (0xFF8A65 & 0xF8FCF8);
            }
        });
        // Once home data has loaded, GRADE holds 03; the empty default makes a missing key fail.
        assertEquals("03", PrefsUtil.get(main, CacheKey.GRADE.name(), ""));
        // each of the user's courses is a tile with its name
        GridView courses = (GridView) main.findViewById(R.id.gv_my_course);
        assertEquals("小学语文同步课", text(courses.getChildAt(0), R.id.tv_course_name));

        server.state().user("10001").addProperty("name", "小明明");
        // The name changes on the server first; posting Boolean.TRUE on the default EventBus makes
        // the screen load again, and the new name appearing shows fresh data was fetched.
        EventBus.getDefault().post(Boolean.TRUE);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(main, R.id.tv_rank).equals("小明明");
            }
        });
    }

    @Test
    public void noBannersHideTheBannerAndAVisitorIsSentToLogin() throws Exception {
        // The banners array is emptied before visitor() opens the screen, so the first load
        // already sees no banners and hides the banner view.
        server.state().data("home.json").getAsJsonObject().add("banners", new JsonArray());
        final MainActivity main = visitor();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.banner).getVisibility() == View.GONE;
            }
        });
        assertEquals("同学，你好", text(main, R.id.tv_rank));
        click(main.findViewById(R.id.iv_memory_class));
        // A visitor's card click starts the login screen instead of the card's own screen.
        assertEquals(WelcomeActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void tilesAndBannersOpenWhereTheCodeSends() throws Exception {
        MainActivity main = home("10001");
        GridView tiles = (GridView) main.findViewById(R.id.gv_top_window);
        // performItemClick takes view, position and id; position 3, the fourth tile, only shows a
        // toast.
        tiles.performItemClick(tiles.getChildAt(3), 3, 3);
        assertEquals("暂未开放", toast());

        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        TopWinItemActivity light = (TopWinItemActivity) next();
        // This tile's category screen keeps its tab bar GONE, and its one list is read as tab 0.
        assertEquals(View.GONE, light.findViewById(R.id.toolbar_tab).getVisibility());
        assertEquals(Arrays.asList("记忆力训练营", "高效背书法"), courses(light, 0));
        Intent course = openFirstCourse(light, 0);
        assertEquals(AudioDetailActivity.class.getName(), course.getComponent().getClassName());
        // The course id travels in the COURSE_ID extra: 201 for this list's first course.
        assertEquals("201", course.getStringExtra(CacheKey.COURSE_ID.name()));

        throttle();
        clickBannerPage(main, 0);
        Intent trial = started();
        assertEquals(CourseExperienceActivity.class.getName(), trial.getComponent().getClassName());
        assertEquals("101", trial.getStringExtra(CacheKey.COURSE_ID.name()));
    }

    @Test
    public void categoryPageListsSyncCoursesPerStageAndAdultCourses() throws Exception {
        MainActivity main = home("10001");
        GridView tiles = (GridView) main.findViewById(R.id.gv_top_window);
        tiles.performItemClick(tiles.getChildAt(1), 1, 1);
        TopWinItemActivity sync = (TopWinItemActivity) next();
        TabLayout tabs = (TabLayout) sync.findViewById(R.id.toolbar_tab);
        // The second tile opens the same activity with three tabs, and tabs 0 and 1 list different
        // courses.
        assertEquals(3, tabs.getTabCount());
        assertEquals("小初高", text(sync, R.id.tv_name));
        assertEquals(Arrays.asList("小学语文同步课", "小学英语同步课"), courses(sync, 0));
        assertEquals(Arrays.asList("初中语文同步课"), courses(sync, 1));
        Intent course = openFirstCourse(sync, 0);
        // Courses on this page open the trial screen, where the first tile's course opened audio
        // detail.
        assertEquals(CourseExperienceActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("101", course.getStringExtra(CacheKey.COURSE_ID.name()));

        // the third banner opens the 职业考证 page
        throttle();
        // Page index 2 is the third banner.
        clickBannerPage(main, 2);
        TopWinItemActivity adult = (TopWinItemActivity) next();
        assertEquals("职业考证", text(adult, R.id.tv_name));
        assertEquals(Arrays.asList("教师资格证记忆课", "一级建造师记忆课"), courses(adult, 0));
        Intent adultCourse = openFirstCourse(adult, 0);
        assertEquals(AdultCourseListActivity.class.getName(), adultCourse.getComponent().getClassName());
        assertEquals("301", adultCourse.getStringExtra(CacheKey.COURSE_ID.name()));
    }

    @Test
    public void featureCardsOpenTheirScreens() throws Exception {
        MainActivity main = home("10001");
        // Each row pairs a view id with the activity its click must start; the id is boxed to
        // Integer in the Object array, hence the cast below.
        Object[][] cards = {
                {R.id.iv_memory_class, ScientificListActivity.class},
                {R.id.iv_memory_encode, CodeListActivity.class},
                {R.id.iv_easy_memory_course, MpMainActivity.class},
                {R.id.iv_ai_ancient, AncientListActivity.class},
                {R.id.iv_fun_word, TextBookListActivity.class},
                {R.id.tv_see_all, MyCourseActivity.class}};
        for (Object[] card : cards) {
            click(main.findViewById((Integer) card[0]));
            assertEquals(((Class<?>) card[1]).getName(), started().getComponent().getClassName());
        }
        click(main.findViewById(R.id.iv_memory_palace));
        assertEquals("暂未开放", toast());
        // Nothing is started by this card, which only toasts.
        assertEquals(null, started());

        // With BOOK_ID stored, the same fun-word card that opened the textbook list now opens the
        // current book, passing the book id in COURSE_ID.
        PrefsUtil.put(main, CacheKey.BOOK_ID.name(), "b7");
        click(main.findViewById(R.id.iv_fun_word));
        Intent book = started();
        assertEquals(CurrStudyBookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("b7", book.getStringExtra(CacheKey.COURSE_ID.name()));
    }

    private static ViewPager bannerPager(MainActivity main) {
        return (ViewPager) main.findViewById(R.id.banner).findViewById(R.id.bannerViewPager);
    }

    private static void clickBannerPage(MainActivity main, int page) {
        ViewPager pager = bannerPager(main);
        // setCurrentItem(page, false) jumps without animation, and pass(0) runs before the
        // children are inspected.
        pager.setCurrentItem(page, false);
        pass(0);
        // Pager children are not indexed by page, so the shown page is the child whose left edge
        // equals the scroll offset: with no margin, a 1080 px wide pager on page 2 scrolls to
        // 2160, where that page's child is laid out.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                click(pager.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no banner page " + page);
    }

    /** 分类页第 tab 个页签列出的课程名 */
    private List<String> courses(TopWinItemActivity page, int tab) throws Exception {
        final RecyclerView list = list(page, tab);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than one item is required even for a tab listing a single course, so each
                // list holds a row besides its courses; that row has no title view and is skipped
                // below.
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
            }
        });
        // pass(0) lets the list lay out its rows before the children are read.
        pass(0);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.tv_order_detail_title);
            if (title != null) {
                names.add(((android.widget.TextView) title).getText().toString());
            }
        }
        return names;
    }

    private static Intent openFirstCourse(TopWinItemActivity page, int tab) {
        // Child 0 is the first course row in every list these tests open.
        click(list(page, tab).getChildAt(0));
        return started();
    }

    private static RecyclerView list(TopWinItemActivity page, int tab) {
        ViewPager pager = (ViewPager) page.findViewById(R.id.main_vp_container);
        // The list is looked up in the view of the fragment getItem returns for the tab, so that
        // fragment's view must already exist.
        return (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rv_audio_list);
    }
}
