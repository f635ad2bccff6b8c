/*
 * Shared steps for the palace tests. They sign in as user 10001, tap the study card to reach the
 * palace home, and open palaces from its grids. They also read the server's stored lists for that
 * user and drive the views directly. open stores the home screen in home, and openPalace reuses
 * it. Most UI steps advance the main looper with pass or idle so that posted work runs, and the
 * wait helpers re-read the lists or the server state on every check. drag and answerPermissions
 * imitate touch events and the system permission dialog.
 */
package com.calvato.palace;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.calvato.AppTest;
import com.calvato.R;
import com.calvato.ui.main.MainActivity;
import com.calvato.ui.memorypalace.MpMainActivity;
import com.calvato.ui.memorypalace.MyPalaceActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 记忆宫殿的测试：以 10001 登录，从学习页的轻松记忆卡片进入宫殿首页，再按用户的操作往下走
 */
abstract class PalaceSteps extends AppTest {

    /**
     * The permission request Intent carries the requested permission names under this extra key.
     * answerPermissions reads the names and sends them back with the results.
     */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    /**
     * Set by open and kept afterwards. openPalace and the tests use it as the current palace home.
     */
    MpMainActivity home;

    /** 以 10001 登录启动应用，到首页学习页载入为止 */
    MainActivity main() throws Exception {
        // names and stored read the same account, 10001, from the server state.
        return home("10001");
    }

    /** 登录启动应用，在学习页点轻松记忆卡片，到宫殿首页两页都载入为止 */
    MpMainActivity palaceHome() throws Exception {
        return open(main());
    }

    MpMainActivity open(Activity main) throws Exception {
        click(main.findViewById(R.id.iv_easy_memory_course));
        home = (MpMainActivity) next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // In the tests, each grid ends with a "+" tile after its items. More than one
                // child on both tabs therefore means items have loaded.
                return grid(home, 0).getChildCount() > 1 && grid(home, 1).getChildCount() > 1;
            }
        });
        return home;
    }

    /** 从宫殿首页第 tab 页点第 index 个格子，到宫殿的名字载入为止 */
    MyPalaceActivity openPalace(int tab, int index) throws Exception {
        // If no home is set yet, the app is signed in and the home is opened first.
        click(grid(home != null ? home : palaceHome(), tab).getChildAt(index));
        final MyPalaceActivity palace = (MyPalaceActivity) next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Once the name field has text, the palace has loaded.
                return text(palace, R.id.et_my_palace_name).length() > 0;
            }
        });
        // pass(0) runs the tasks that are already due before the caller acts.
        pass(0);
        return palace;
    }

    /** 宫殿首页某一页（0 我的宫殿，1 我的题库）的网格 */
    static RecyclerView grid(Activity home, int tab) {
        // The pager's children are taken to be in tab order, so child tab holds that tab's grid.
        return (RecyclerView) ((ViewGroup) home.findViewById(R.id.vp_pager)).getChildAt(tab).findViewById(R.id.rv_grid);
    }

    /** 列表里各行某个文字视图的字（先排好版） */
    static List<String> column(RecyclerView list, int id) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // Rows without the view, or where it is hidden or gone, are skipped, so the result
            // lists only visible titles.
            if (view != null && view.getVisibility() == View.VISIBLE) {
                texts.add(text(view));
            }
        }
        return texts;
    }

    /** 等到列表各行这一栏的字是这些 */
    void waitForColumn(final RecyclerView list, final int id, String... texts) throws Exception {
        final List<String> expected = Arrays.asList(texts);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // column lays the list out again on each check, so adapter changes show up without
                // a frame.
                return column(list, id).equals(expected);
            }
        });
    }

    /** 等到服务端该用户的宫殿（palaces）或题库（questions）依次是这些 */
    void waitForStored(final String kind, String... names) throws Exception {
        final List<String> expected = Arrays.asList(names);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return names(kind).equals(expected);
            }
        });
    }

    static void layout(View view) {
        // The view is measured with its current size as EXACTLY and laid out at its current
        // bounds. This runs pending RecyclerView layout without resizing the view.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    List<String> names(String kind) {
        List<String> names = new ArrayList<>();
        for (JsonElement each : server.state().user("10001").getAsJsonArray(kind)) {
            names.add(each.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    /** 服务端该用户的宫殿或题库里的一项 */
    JsonObject stored(String kind, String id) {
        // Returns null when no item has this id, so chained calls on the result then throw.
        for (JsonElement each : server.state().user("10001").getAsJsonArray(kind)) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    /** 应用最近要打开的界面（取走它） */
    static Intent started() {
        // getNextStartedActivity removes the Intent it returns, so a second call gives the next
        // one or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 等到应用要打开下一个界面，取走它 */
    Intent waitForStart() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the Intent in place, so started() still returns it afterwards.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        return started();
    }

    /**
     * 按住列表第 from 项拖到第 to 项的位置再松开：有拖动柄（handle）时长按它，否则长按该项
     */
    static void drag(RecyclerView list, int from, int to, int handle) {
        layout(list);
        View row = list.findViewHolderForAdapterPosition(from).itemView;
        View target = list.findViewHolderForAdapterPosition(to).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // a little past the target's edge, where ItemTouchHelper takes it as the drop place
        float dx = (target.getLeft() - row.getLeft()) * 1.25f;
        float dy = (target.getTop() - row.getTop()) * 1.25f;
        // Every event shares this down time t, so the events read as one gesture.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (handle != 0) {
            row.findViewById(handle).performLongClick();
        } else {
            // With no handle, the clock is moved past the long-press timeout plus the tap timeout,
            // plus 100 ms, so the long press fires.
            pass(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 100);
        }
        // Ten moves of a tenth each, with 20 ms between them. Relaying out after each move lets
        // the list see the rows that have already moved.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * step / 10, y + dy * step / 10, 0));
            pass(20);
            layout(list);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // One second passes after the release, so the drop and the work it posts can finish.
        pass(1000);
    }

    /**
     * 回答界面最近一次的权限请求，如系统对话框那样（结果经 Activity 交给 onRequestPermissionsResult），返回其请求码
     */
    static int answerPermissions(Activity activity, boolean granted) {
        // The pending request shows up as an activity started for a result. Taking it removes it,
        // so each request can be answered only once.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = ask.intent.getStringArrayExtra(PERMISSION_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (granted) {
            // The permissions are also granted to the application, so later checks by the app pass
            // and it does not ask again.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK,
                new Intent().putExtra(PERMISSION_NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
        return ask.requestCode;
    }

    /** 界面上某类的对话框，没有时为 null */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // idle runs pending work first, so the dialogs shown just before are found. The search
        // covers top-level fragments and one level of their children, and returns the first match.
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        T found = find(activity, type);
        if (found == null) {
            fail("no " + type.getSimpleName());
        }
        return found;
    }

    static void pass(long millis) {
        // Moves the main looper's clock forward by millis and runs the tasks that come due in that
        // time. With 0, only the tasks already due run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
