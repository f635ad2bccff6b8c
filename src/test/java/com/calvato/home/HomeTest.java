package com.calvato.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.calvato.AppTest;
import com.calvato.R;
import com.calvato.ui.main.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * 首页各项的测试：从启动页进入首页，读屏幕上的字、应用要打开的界面和最近的提示
 */
abstract class HomeTest extends AppTest {

    /**
     * 以该用户登录后启动应用，到学习页显示出用户名为止
     */
    MainActivity home(String userId) throws Exception {
        signIn(userId);
        launch();
        final MainActivity main = (MainActivity) next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(main, R.id.tv_rank).length() > 0;
            }
        });
        return main;
    }

    /**
     * 启动应用，在登录页选游客登录
     */
    MainActivity visitor() throws Exception {
        View visitor = launch().findViewById(R.id.tv_visitor);
        throttle();
        click(visitor);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        return (MainActivity) next();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * 应用最近要打开的界面（取走它）
     */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 图片视图显示的（Glide 载入的）图左上角的颜色，没有时为 0 */
    static int cover(ImageView view) {
        Drawable shown = view.getDrawable();
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        return shown instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) shown).getBitmap().getPixel(0, 0) : 0;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * 等过连点限制（ClickThrottle 按真实时间挡住 800 毫秒内的再次点击）
     */
    static void throttle() throws InterruptedException {
        Thread.sleep(800);
    }

    /**
     * 让主线程的时钟走过这段时间，执行其间到期的任务
     */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
