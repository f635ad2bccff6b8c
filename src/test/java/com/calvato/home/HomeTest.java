/*
 * Base for the home-screen tests. It adds to AppTest a visitor entry path and two Robolectric
 * helpers: started takes the next queued activity start, and pass advances the main looper's
 * clock.
 */
package com.calvato.home;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calvato.AppTest;
import com.calvato.R;
import com.calvato.ui.main.MainActivity;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * 首页各项的测试：从启动页进入首页，读屏幕上的字、应用要打开的界面和最近的提示
 */
abstract class HomeTest extends AppTest {

    /**
     * 启动应用，在登录页选游客登录，等首页启动时的应答都到
     */
    MainActivity visitor() throws Exception {
        // Enters as a visitor; waits until a start is queued and then until homeLoaded holds, so
        // the returned home has its answers in.
        View visitor = launch().findViewById(R.id.tv_visitor);
        throttle();
        click(visitor);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        MainActivity main = (MainActivity) next();
        waitUntil(homeLoaded(main));
        return main;
    }

    /**
     * 应用最近要打开的界面（取走它）
     */
    static Intent started() {
        // Each call removes the intent it returns, so successive calls see successive starts, and
        // null means none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * 让主线程的时钟走过这段时间，执行其间到期的任务
     */
    static void pass(long millis) {
        // Moves the paused main looper's clock forward and runs tasks as they come due; 0 runs
        // only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
