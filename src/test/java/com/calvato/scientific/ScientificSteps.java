/*
 * Shared steps for the scientific-method tests, built on AppTest. gallery() signs in, launches,
 * waits for the home data and opens the gallery, while lesson() and cell() reach a lesson row. Two
 * clocks are at work: real time, slept so server replies and the tap throttle can pass, and the
 * main-looper clock, moved only by pass(), which also paces frames because the choreographer is
 * paused before each test. Checks come as Callables so any of them can be handed to await().
 */
package com.calvato.scientific;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvato.AppTest;
import com.calvato.R;
import com.calvato.ui.course.scientific.choose.PractiseChooseActivity;
import com.calvato.ui.course.scientific.list.ScientificListActivity;
import com.calvato.ui.main.MainActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 科学方法的测试步骤：从启动页经学习页的方法课卡片进入课程画廊，再进入一节课。
 * 画廊里当前课的光圈一直在跳（无限动画），所以画面按帧走：只有主线程的时钟往前走时才画下一帧
 */
abstract class ScientificSteps extends AppTest {

    @Before
    public void framesFollowTheClock() {
        // Paused before every test, so frames come only from pass() and an endless animation
        // cannot keep the looper busy.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * 以该用户登录、启动应用，在学习页点方法课卡片，到画廊列出课为止
     */
    ScientificListActivity gallery(String userId) throws Exception {
        signIn(userId);
        launch();
        Activity main = next();
        // 等首页启动时的应答都到：学习页的资料存下年级（画廊按它选学段）和名字（表扬页用）
        await(homeLoaded((MainActivity) main));
        tap(main.findViewById(R.id.iv_memory_class));
        final ScientificListActivity list = (ScientificListActivity) next();
        // Waits until the RecyclerView has laid out at least one row.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lessons(list).getChildCount() > 0;
            }
        });
        return list;
    }

    /**
     * 在画廊里点第 index 节课，打开课的菜单
     */
    PractiseChooseActivity lesson(ScientificListActivity list, int index) throws Exception {
        // Expects the cover to start a menu; a locked cover starts nothing and next() gets no
        // menu.
        tap(cell(list, index).findViewById(R.id.vg_cover));
        return (PractiseChooseActivity) next();
    }

    static RecyclerView lessons(ScientificListActivity list) {
        return (RecyclerView) list.findViewById(R.id.recycle_view);
    }

    /**
     * 第 index 节课的格子（列表先滚到它）
     */
    static View cell(ScientificListActivity list, int index) {
        // Scrolling and then moving 50 ms lets the row be bound and laid out, so a view holder
        // exists for the index.
        lessons(list).scrollToPosition(index);
        pass(50);
        return lessons(list).findViewHolderForAdapterPosition(index).itemView;
    }

    /**
     * 等服务端应答：主线程的时钟跟着走，直到条件成立
     */
    static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s of real time. The condition is checked before any wait, so a
        // condition already true returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each poll sleeps 10 ms of real time for replies from other threads, then moves the
            // main looper 20 ms. That gives at most about 1000 polls and roughly 20 s of looper
            // time.
            Thread.sleep(10);
            pass(20);
        }
    }

    /**
     * 等过连点限制（按真实时间 800 毫秒）后点一下，再让画面走几帧
     */
    static void tap(View view) throws InterruptedException {
        // 810 ms of real time, 10 ms past the 800 ms throttle.
        Thread.sleep(810);
        pass(50);
        view.performClick();
        pass(50);
    }

    /**
     * 视图上的字，还没有这个视图时为空
     */
    protected static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * 应用最近要打开的界面（取走它）
     */
    static Intent started() {
        // Takes the intent off the queue, and gives null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Callable<Boolean> textIs(final Activity activity, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The expected text is the receiver, and text() gives an empty string for a view
                // not yet there.
                return text.equals(text(activity, id));
            }
        };
    }

    static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(toast());
            }
        };
    }

    /**
     * 图片视图显示着（Glide 载入的）这种颜色的纯色图（Glide 解成 RGB565，只比高位）
     */
    static boolean shows(ImageView view, int rgb) {
        // The mask keeps 5, 6 and 5 bits of red, green and blue. For example, 0x37474F becomes
        // 0x304448, which an RGB565 decode of the same colour also yields.
        return (picture(view) & 0xF8FCF8) == (rgb & 0xF8FCF8);
    }

    static Callable<Boolean> showsImage(final Activity activity, final int id, final int rgb) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows((ImageView) activity.findViewById(id), rgb);
            }
        };
    }

    static void pass(long millis) {
        // Runs the main-looper tasks due within the window; with the choreographer paused, this is
        // also what draws frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
