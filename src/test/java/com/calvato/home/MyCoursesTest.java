/*
 * Drives the My Courses list on the main screen against user data held by the test server. It
 * checks the course names and their order, which screen each row starts, and that a course added
 * on the server appears after a pull-to-refresh. It also checks that an empty list shows a single
 * tip row, and that a missing user or a stopped server each ends in a toast. The helpers read
 * names by polling the list's laid-out rows, and replay a finger drag before calling the refresh
 * listener directly.
 */
package com.calvato.home;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.ui.audioplayer.AudioListActivity;
import com.calvato.ui.course.ClassListActivity;
import com.calvato.ui.course.UnitListActivity;
import com.calvato.ui.main.MainActivity;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 我的课程页：用户的课程、空列表、下拉刷新、打开课程，以及服务端出错时的提示
 */
public class MyCoursesTest extends HomeTest {

    @Test
    public void myCoursesListTheUsersCoursesOpenEachAndRefreshOnPull() throws Exception {
        MainActivity main = home("10001");
        click(main.findViewById(R.id.my_course));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_course_content);
        assertEquals(Arrays.asList("小学语文同步课", "记忆力训练营", "教师资格证记忆课"), courses(list, 3));
        // A filled list has no empty-tip view in its first row, so findViewById returns null
        // there.
        assertEquals(null, list.getChildAt(0).findViewById(R.id.tv_empty_tip));

        // Rows and targets match by index: clicking row i must start targets[i], so reordering the
        // user's courses means reordering this array.
        Class<?>[] targets = {UnitListActivity.class, AudioListActivity.class, ClassListActivity.class};
        for (int i = 0; i < targets.length; i++) {
            click(list.getChildAt(i));
            assertEquals(targets[i].getName(), started().getComponent().getClassName());
        }

        // Adding course 202 to myClass changes only the server; the list keeps three rows until
        // the pull below fetches again.
        server.state().user("10001").getAsJsonArray("myClass").add(new JsonPrimitive("202"));
        pull(main.findViewById(R.id.srl_refresh));
        assertEquals("高效背书法", courses(list, 4).get(3));
    }

    @Test
    public void noCoursesShowTheEmptyTip() throws Exception {
        MainActivity main = home("10002");
        click(main.findViewById(R.id.my_course));
        // final so the anonymous Callable can read it.
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_course_content);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An empty course list still lays out one child, the tip row, so the wait ends at
                // exactly one child.
                return list.getChildCount() == 1;
            }
        });
        assertEquals("暂无课程", ((TextView) list.getChildAt(0).findViewById(R.id.tv_empty_tip)).getText().toString());
    }

    @Test
    public void serverRefusalsAndLostConnectionsAreToasted() throws Exception {
        // The session is stored before the user is deleted on the server, so launch and next()
        // still reach the main screen, and only the data request then fails.
        signIn("10001");
        server.state().users.remove("10001");
        launch();
        next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("用户不存在");
            }
        });

        // With the server stopped the request cannot connect at all, which gives a different toast
        // from the refusal above.
        server.stop();
        launch();
        next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("数据获取失败");
            }
        });
    }

    /** 列表里的课程名（等到有 count 门） */
    private List<String> courses(final RecyclerView list, final int count) throws Exception {
        // names is refilled on every poll, so rows from an earlier partial pass never linger.
        final List<String> names = new ArrayList<>();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                names.clear();
                for (int i = 0; i < list.getChildCount(); i++) {
                    View name = list.getChildAt(i).findViewById(R.id.tv_course_name);
                    // Rows without a course-name view, such as the empty tip row, are skipped, not
                    // counted.
                    if (name != null) {
                        names.add(((TextView) name).getText().toString());
                    }
                }
                // Exact equality: a list longer than count keeps the poll returning false.
                return names.size() == count;
            }
        });
        return names;
    }

    /** 手指从列表顶上往下拉 */
    private static void pull(View layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Starting 10 px from the top and ending at 500 px, the drag is long enough that the
        // layout reports refreshing on release, as the assertion below checks.
        float[] ys = {10, 40, 200, 500};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, x, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
        // the spinner is now refreshing; its landing animation, which hands the refresh to the
        // listener when it ends, does not run under Robolectric: hand it on as that end does
        assertTrue(((SwipeRefreshLayout) layout).isRefreshing());
        // If the support library has no field by this name, getDeclaredField throws
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
