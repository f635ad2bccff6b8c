/*
 * Helpers for course tests on top of AppTest: navigation from home to My courses, waiting for a
 * text or an exact row count through waitUntil, reading pending activity starts from the shadow
 * application, and querying the test server directly over HTTP.
 */
package com.calvato.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.calvato.AppTest;
import com.calvato.R;
import com.calvato.ui.main.MainActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 课程各页的测试：从启动页登录进入首页，再像用户那样点到课程页
 */
abstract class CourseTest extends AppTest {

    /**
     * 我的页 → 我的课程，到列表有 count 行为止
     */
    Activity myCourses(String userId, int count) throws Exception {
        MainActivity main = home(userId);
        click(main.findViewById(R.id.about_me));
        click(main.findViewById(R.id.tv_mine_my_course));
        Activity courses = next();
        // Blocks until the list has exactly count rows, so callers can tap rows by index.
        rows(courses, R.id.frg_learning_list, count);
        return courses;
    }

    /**
     * 等到屏幕上出现这段字
     */
    void waitForText(final Activity activity, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity).contains(text);
            }
        });
    }

    /**
     * 等到列表有 count 行（含表头），返回该列表
     */
    RecyclerView rows(Activity activity, int listId, final int count) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(listId);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exact equality: a list that has more rows than expected keeps waiting until
                // waitUntil gives up.
                return list.getChildCount() == count;
            }
        });
        return list;
    }

    /**
     * 打开应用最近要打开的界面，确认是哪一个
     */
    @SuppressWarnings("unchecked")
    <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = peek();
        // A missing intent fails as a mismatch between the expected name and null instead of
        // throwing a NullPointerException.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return (T) next();
    }

    /**
     * 应用最近要打开的界面（不取走）
     */
    static Intent peek() {
        // Peeking leaves the intent queued, so next() can still open that screen.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /**
     * 应用最近要打开的界面（取走它）
     */
    static Intent started() {
        // Taking the intent removes it, so the next call sees the following start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * 让主线程的时钟走过这段时间
     */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * 服务端此刻对这个 GET 请求的应答（看服务端存下了什么）
     */
    String ask(String pathAndQuery) throws Exception {
        // 在等待的条件里问时，先放开服务端的锁，好让它应答
        boolean held = server.lock.isHeldByCurrentThread();
        // The lock is released only when this thread holds it and is taken again in finally, so
        // the caller's state is restored even when the request fails.
        if (held) {
            server.lock.unlock();
        }
        InputStream in = new URL(server.url() + pathAndQuery).openStream();
        try {
            // The "\\A" delimiter makes the whole stream one token, so the full response is
            // returned.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
            if (held) {
                server.lock.lock();
            }
        }
    }

    /**
     * True only when every wanted string is among texts; with no wanted strings it is true.
     */
    static boolean has(List<String> texts, String... wanted) {
        for (String each : wanted) {
            if (!texts.contains(each)) {
                return false;
            }
        }
        return true;
    }
}
