/*
 * Shared steps for code-training tests on top of AppTest. They open the code list from the
 * learning page as user 10001, find pages, grids and cells inside the list's pager, answer
 * CustomAlertDialog prompts and read the server's code table. They use AppTest members (home,
 * click, next, idle, text, waitUntil, server) and rely on the pager holding both tabs as children
 * in order: 0 for characters, 1 for digits.
 */
package com.calvato.code;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calvato.AppTest;
import com.calvato.R;
import com.calvato.ui.course.code.CodeListActivity;
import com.calvato.widget.CustomAlertDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 编码训练的测试：从学习页的编码卡片进入编码表，再按用户的操作往下走
 */
abstract class CodeTest extends AppTest {

    /** 以 10001 登录启动应用，等首页载入（含完成页海报上名字所用的用户资料），在学习页点编码卡片，打开编码表 */
    CodeListActivity openCodeList() throws Exception {
        Activity main = home("10001");
        click(main.findViewById(R.id.iv_memory_encode));
        return (CodeListActivity) next();
    }

    /** 打开编码表，到两页都载入为止 */
    CodeListActivity codeList() throws Exception {
        final CodeListActivity list = openCodeList();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both pages must have laid out at least one cell, because each tab loads on its
                // own.
                return grid(list, 0).getChildCount() > 0 && grid(list, 1).getChildCount() > 0;
            }
        });
        return list;
    }

    /** 编码表某一页（0 字符编码，1 数字编码） */
    static View page(Activity list, int tab) {
        // Child index equals the tab index only while the pager keeps both pages attached in tab
        // order.
        return ((ViewGroup) list.findViewById(R.id.vp_pager)).getChildAt(tab);
    }

    static RecyclerView grid(Activity list, int tab) {
        return (RecyclerView) page(list, tab).findViewById(R.id.code_list);
    }

    /** 网格第 i 项（先滚到它） */
    static View cell(RecyclerView grid, int i) {
        // Scrolling alone binds no holder until a layout pass, so measure and layout at the
        // current size are forced; otherwise findViewHolderForAdapterPosition would return null
        // for an off-screen position.
        grid.scrollToPosition(i);
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        return grid.findViewHolderForAdapterPosition(i).itemView;
    }

    static void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        // The event is dispatched at coordinates 0,0, with the same down time and event time.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 0, 0, 0));
    }

    /** 点提示框（CustomAlertDialog）里的按钮，返回提示的话 */
    static String dialog(AppCompatActivity activity, int button) {
        // Runs the looper first so that a dialog shown by the preceding click is attached; the
        // first CustomAlertDialog among the fragments is used, and its prompt is read before the
        // click that answers it.
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CustomAlertDialog) {
                String prompt = text(fragment.getView(), R.id.dialog_custom_alert_content);
                click(fragment.getView().findViewById(button));
                return prompt;
            }
        }
        // fail throws, so the null return is only there for the compiler.
        fail("no dialog");
        return null;
    }

    /** 让主线程的时钟走过这段时间 */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** 等到应用要打开下一个界面（按真实时间，最多 seconds 秒） */
    static void waitForStart(int seconds) throws Exception {
        // The deadline is wall-clock time; each poll sleeps 20 ms and then runs the main looper so
        // that work posted from background threads can start the screen.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
            if (System.currentTimeMillis() > end) {
                fail("nothing was started");
            }
            Thread.sleep(20);
            idle();
        }
    }

    /** 服务端编码表（type 1 字母，2 数字）里的一项 */
    JsonObject entry(int type, String code) throws Exception {
        // Type 1 selects "letters" and any other value "digits"; null is returned when no entry
        // has that code.
        for (JsonElement each : table().getAsJsonArray(type == 1 ? "letters" : "digits")) {
            if (each.getAsJsonObject().get("code").getAsString().equals(code)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject table() {
        return server.state().data("code.json").getAsJsonObject();
    }
}
