/*
 * Covers the My courses list, a course's units and a unit's lessons, starting from the home screen
 * through CourseTest helpers. Tests change user data in server.state() between steps and mostly
 * check the intents that taps start (target class and extras) rather than opening every screen.
 * The last test goes down three screens and back up, passing each finished screen's result code to
 * its parent with receiveResult.
 */
package com.calvato.course;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.calvato.R;
import com.calvato.ui.audioplayer.AudioListActivity;
import com.calvato.ui.course.ClassListActivity;
import com.calvato.ui.course.UnitListActivity;
import com.calvato.ui.course.detail.CourseDetailActivity;
import com.calvato.ui.main.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的课程、课程的单元、单元的课时
 */
public class CourseListsTest extends CourseTest {

    @Test
    public void myCoursesShowVersionsOpenEachKindAndRefreshOnPull() throws Exception {
        // Waits until the list has exactly 4 rows for user 10001.
        Activity courses = myCourses("10001", 4);
        assertTrue(has(texts(courses), "小学语文同步课", "版本:部编版", "记忆力训练营", "教师资格证记忆课", "没有更多了"));
        RecyclerView list = (RecyclerView) courses.findViewById(R.id.frg_learning_list);

        // Rows 0 to 2 each open a different kind of screen; started() takes each intent so the
        // next check sees only the next start.
        click(list.getChildAt(0));
        Intent units = started();
        assertEquals(UnitListActivity.class.getName(), units.getComponent().getClassName());
        assertEquals("101", units.getStringExtra("class_id"));
        assertEquals("1", units.getStringExtra("type"));
        click(list.getChildAt(1));
        assertEquals(AudioListActivity.class.getName(), started().getComponent().getClassName());
        click(list.getChildAt(2));
        Intent lessons = started();
        assertEquals(ClassListActivity.class.getName(), lessons.getComponent().getClassName());
        assertEquals("301", lessons.getStringExtra("unit_id"));
        assertEquals("0", lessons.getStringExtra("type"));

        // Adding course 103 to the user's owned list and then invoking the refresh listener, read
        // by reflection from SwipeRefreshLayout's private mListener field, simulates a pull that
        // must bring in the new course.
        server.state().user("10001").getAsJsonArray("myClass").add(new JsonPrimitive("103"));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) courses.findViewById(R.id.srl_refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitForText(courses, "初中语文同步课");
    }

    @Test
    public void noCoursesShowTheEmptyTipAndFailuresAreToasted() throws Exception {
        // User 10002 owns no courses, so the list holds a single row and shows the empty tip.
        Activity courses = myCourses("10002", 1);
        assertTrue(texts(courses).contains("暂无课程"));

        // Each reopen uses a fresh instance: with the user removed the server reports "用户不存在", and
        // with the server stopped the toast is "网络异常".
        server.state().users.remove("10002");
        Activity again = again(courses);
        waitUntil(toasted("用户不存在"));
        server.stop();
        again(again);
        waitUntil(toasted("网络异常"));
    }

    @Test
    public void unitsShowTheirCountsAndOnlyAnOpenUnitOpensItsLessons() throws Exception {
        MainActivity main = home("10001");
        // the course is no longer the user's: only its free first unit stays open
        JsonArray owned = server.state().user("10001").getAsJsonArray("myClass");
        // JsonArray.remove(JsonElement) removes by equality, so a new primitive "101" matches the
        // stored one.
        owned.remove(new JsonPrimitive("101"));
        GridView grid = (GridView) main.findViewById(R.id.gv_my_course);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        UnitListActivity units = next(UnitListActivity.class);
        waitForText(units, "第二单元 古诗");
        assertTrue(has(texts(units), "小学语文同步课", "第一单元 识字", "共3单元, 2个课时; 1320人学习该课程",
                "共3单元, 2个课时; 980人学习该课程"));

        ((ViewPager) units.findViewById(R.id.vp_status_list_gallery)).setCurrentItem(1, false);
        // The second unit is locked once the course is no longer owned, so OK starts nothing; the
        // first unit still opens.
        click(units.findViewById(R.id.btn_status_list_ok));
        assertNull(started());
        ((ViewPager) units.findViewById(R.id.vp_status_list_gallery)).setCurrentItem(0, false);
        click(units.findViewById(R.id.btn_status_list_ok));
        ClassListActivity lessons = next(ClassListActivity.class);
        waitForText(lessons, "金木水火土");
        // The exact list of texts fixes both the order of the lessons and the fields shown for
        // each.
        assertEquals(Arrays.asList("‹ 返回", "第一单元 识字", "共2课时", "天地人", "时长: 8分钟丨", "36", "开始学习",
                "金木水火土", "时长: 10分钟丨", "21", "开始学习"), texts(lessons));
        // a course of lessons without units opens its lesson list straight away
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // Grid item 2 opens a lesson list directly, with no unit screen in between.
        waitForText(next(ClassListActivity.class), "学习动机理论");
    }

    @Test
    public void aLessonOpenedIsMarkedAndShownAsProgressBackUpTheScreens() throws Exception {
        Activity courses = myCourses("10001", 4);
        // tap only peeks at the started intent, so next(...) can still open it and the intent
        // remains for receiveResult.
        Intent unitsRequest = tap((RecyclerView) courses.findViewById(R.id.frg_learning_list), 0);
        UnitListActivity units = next(UnitListActivity.class);
        waitForText(units, "第一单元 识字");
        click(units.findViewById(R.id.btn_status_list_ok));
        Intent lessonsRequest = peek();
        ClassListActivity lessons = next(ClassListActivity.class);
        // Waits for 3 rows and taps row 1; row 0 is the header, counted in rows.
        Intent lessonRequest = tap(rows(lessons, R.id.rv_class_list, 3), 1);
        CourseDetailActivity lesson = next(CourseDetailActivity.class);
        waitForText(lesson, "用图像把天、地、人三个字和它们的意思连起来。");

        lesson.onBackPressed();
        assertTrue(lesson.isFinishing());
        // Back gives RESULT_CANCELED; the lesson list must still reload and mark the lesson as in
        // progress.
        shadowOf(lessons).receiveResult(lessonRequest, Activity.RESULT_CANCELED, null);
        waitForText(lessons, "正在学习");
        // Entries 3 to 6 are the first lesson's texts, after the back button, the unit title and
        // the lesson count.
        assertEquals(Arrays.asList("天地人", "时长: 8分钟丨", "36", "正在学习"), texts(lessons).subList(3, 7));
        lessons.onBackPressed();
        shadowOf(units).receiveResult(lessonsRequest, shadowOf(lessons).getResultCode(), null);
        units.onBackPressed();
        shadowOf(courses).receiveResult(unitsRequest, shadowOf(units).getResultCode(), null);
        waitForText(courses, "在学：第一单元 识字 | 天地人");
    }

    /** 点列表的一行，返回它要打开的界面（不取走） */
    private static Intent tap(RecyclerView list, int row) {
        click(list.getChildAt(row));
        return peek();
    }

    /** 再开一次同一个界面 */
    private static Activity again(Activity same) throws Exception {
        // A new instance built from the same intent runs the full setup again, and with it the
        // loading.
        return org.robolectric.Robolectric.buildActivity(same.getClass(), same.getIntent()).setup().get();
    }

    private static Callable<Boolean> toasted(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        };
    }
}
