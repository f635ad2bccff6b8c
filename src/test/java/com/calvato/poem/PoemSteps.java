/*
 * Shared steps for the poem tests: poems() goes from the home screen to the loaded poem list,
 * rows() and text() read visible text, pass() advances the main looper clock, and started()
 * reports the class of the next queued activity without removing it.
 */
package com.calvato.poem;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvato.AppTest;
import com.calvato.R;
import com.calvato.ui.course.ancient.list.AncientListActivity;
import com.calvato.ui.main.MainActivity;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * 古诗各项测试的步骤：从启动页进学习页，点古诗卡片进列表，读屏幕上的字
 */
abstract class PoemSteps extends AppTest {

    /** 以该用户登录后启动应用，等首页载入（含分享海报所用的用户资料），在学习页点古诗卡片，到列表载入为止 */
    AncientListActivity poems(String userId) throws Exception {
        MainActivity main = home(userId);
        click(main.findViewById(R.id.iv_ai_ancient));
        AncientListActivity list = (AncientListActivity) next();
        // An adapter alone can still have no rows, so at least one laid-out child is required too.
        waitUntil(rowsShown(list));
        return list;
    }

    static Callable<Boolean> rowsShown(final Activity list) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycle_content);
                return rows.getAdapter() != null && rows.getChildCount() > 0;
            }
        };
    }

    /** 列表每行的字：名字、作者、分数 */
    static List<String> rows(Activity list) {
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycle_content);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Trimmed so a row with no author or score loses its trailing spaces, e.g. "江南 [汉]
            // 汉乐府".
            texts.add((text(row, R.id.tv_name) + " " + text(row, R.id.tv_author) + " " + text(row, R.id.tv_score)).trim());
        }
        return texts;
    }

    protected static String text(View parent, int id) {
        // Throws when id is missing or not a TextView; the result is trimmed.
        return ((TextView) parent.findViewById(id)).getText().toString().trim();
    }

    protected static String text(Activity activity, int id) {
        // Searches the window's decor view, so views inside the activity's fragments are found
        // too.
        return text(activity.getWindow().getDecorView(), id);
    }

    static void pass(long millis) {
        // pass(0) runs only the tasks already due, such as posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Class<?> started() {
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Null when nothing was started or the intent has no component.
        return intent == null ? null : intent.getComponent() == null ? null : classOf(intent);
    }

    private static Class<?> classOf(android.content.Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test as an AssertionError rather than a checked
            // exception for the caller.
            throw new AssertionError(e);
        }
    }
}
