/*
 * Shared base for the word tests, building on helpers inherited from AppTest. Before each test it
 * hooks Robolectric's MediaPlayer shadow so each player the app creates is kept in players and
 * each data source can be played; after each test it resets the shadow's static state. Navigation
 * helpers chain openWords into book, card and review, while word and type act on a practice
 * screen's current question. record, seed, has and waitRecord read and write user lists in the
 * fake server's JSON state, and pass and started control the main looper clock and the queue of
 * started screens.
 */
package com.calvato.word;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.calvato.AppTest;
import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.PrefsUtil;
import com.calvato.ui.funnyword.CurrStudyBookActivity;
import com.calvato.ui.funnyword.review.ReviewActivity;
import com.calvato.ui.main.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * 趣味记单词的测试：从启动页、学习页的单词卡片进入，读屏幕、应用要打开的界面和服务端记下的进度
 */
abstract class WordTest extends AppTest {

    /**
     * 收下总线上的事件
     */
    public static class Events {
        /**
         * Events are kept in arrival order.
         */
        final List<Object> got = new ArrayList<>();

        /**
         * Subscribing to Object makes EventBus deliver any posted event here, since it matches
         * events by their supertypes too.
         */
        @Subscribe
        public void on(Object event) {
            got.add(event);
        }

        /**
         * isInstance also counts subclasses of the given type.
         */
        boolean has(Class<?> type) {
            for (Object event : got) {
                if (type.isInstance(event)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 应用建的播放器
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void audio() {
        // 单词的短音播放 100 毫秒
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // MediaInfo(100, 0) gives a duration of 100 ms and no preparation delay for every
                // data source, so any URL the app sets can be played.
                return new ShadowMediaPlayer.MediaInfo(100, 0);
            }
        });
        // Each shadow the app creates is kept so played can scan them.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
    }

    @After
    public void reset() throws Exception {
        // Clears the info provider and create listener so they do not carry into later tests.
        ShadowMediaPlayer.resetStaticState();
    }

    /**
     * 播放器是否在放或放完了本服务上的这个音频文件
     */
    boolean played(String file) {
        for (ShadowMediaPlayer player : players) {
            // A finished 100 ms clip is in PLAYBACK_COMPLETED, so both states count; the source
            // must equal the server's /audio/ URL for the file.
            if ((player.getState() == ShadowMediaPlayer.State.STARTED || player.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED)
                    && player.getDataSource().equals(DataSource.toDataSource(server.url() + "/audio/" + file))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 以该用户登录，启动应用，在学习页点单词卡片，进入应用打开的界面（等它的数据到来）
     */
    Activity openWords(String userId, String bookId) throws Exception {
        // BOOK_ID is written only when given; null leaves whatever is stored.
        if (bookId != null) {
            PrefsUtil.put(RuntimeEnvironment.getApplication(), CacheKey.BOOK_ID.name(), bookId);
        }
        MainActivity main = home(userId);
        click(main.findViewById(R.id.iv_fun_word));
        return next();
    }

    /**
     * 用户 10001（有含单词的 VIP）从学习页进入当前教材 b1
     */
    CurrStudyBookActivity book() throws Exception {
        CurrStudyBookActivity book = (CurrStudyBookActivity) openWords("10001", "b1");
        waitText(book, "人教版三年级上册");
        return book;
    }

    /**
     * 当前教材里这个单元的卡片
     */
    static View card(CurrStudyBookActivity book, String unit) {
        ViewPager pager = (ViewPager) book.findViewById(R.id.vp_unit);
        // Only pages the ViewPager has created are its children, so a unit far from the current
        // page is not found and the AssertionError names it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.tv_unit_name).equals(unit)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + unit);
    }

    /**
     * 从单元卡片打开复习菜单
     */
    ReviewActivity review(CurrStudyBookActivity book, String unit) throws Exception {
        click(card(book, unit).findViewById(R.id.iv_review));
        return (ReviewActivity) next();
    }

    /**
     * 练习中当前单词的题目
     */
    static View word(FragmentActivity practice) {
        Fragment fragment = practice.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // null when no question fragment is attached yet, which study waits on.
        return fragment == null ? null : fragment.getView();
    }

    /**
     * 在当前单词的拼写框里打字，等应用处理完这次作答
     */
    static void type(FragmentActivity screen, String word) {
        ((EditText) word(screen).findViewById(R.id.word_input)).setText(word);
        // 1500 ms lets the app's delayed check of the typed word run.
        pass(1500);
    }

    /**
     * 服务端该用户资料里的一个列表（wordStudied、wordWrong、wordCollected...）
     */
    JsonArray record(String userId, String name) {
        // The list is created empty on first use and the live JsonArray is returned, so adding to
        // it changes server state directly.
        JsonObject user = server.state().user(userId);
        if (!user.has(name)) {
            user.add(name, new JsonArray());
        }
        return user.getAsJsonArray(name);
    }

    void seed(String userId, String name, String... ids) {
        for (String id : ids) {
            record(userId, name).add(id);
        }
    }

    boolean has(String userId, String name, String id) {
        // Matching the quoted id avoids partial hits: in ["w011"], "w01" alone is not found.
        return record(userId, name).toString().contains("\"" + id + "\"");
    }

    /**
     * 等到服务端记下（present）或去掉用户 10001 列表里的这个 id
     */
    void waitRecord(final String name, final String id, final boolean present) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait always reads user 10001.
                return has("10001", name, id) == present;
            }
        });
    }

    /**
     * 等到屏幕上出现这段文字
     */
    void waitText(final Activity activity, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity).contains(text);
            }
        });
    }

    /**
     * 系统关掉一个已结束的界面（Robolectric 自己不走 onDestroy，它就还留在总线上）
     */
    static void destroy(Activity finished) {
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Pause, stop and destroy are called in lifecycle order, then idle runs the work they
        // post.
        system.callActivityOnPause(finished);
        system.callActivityOnStop(finished);
        system.callActivityOnDestroy(finished);
        idle();
    }

    /**
     * 让主线程的时钟走过这段时间
     */
    static void pass(long millis) {
        // idleFor moves the main looper's clock forward and runs each task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * 应用最近要打开的界面（取走它）
     */
    static Intent started() {
        // getNextStartedActivity removes the Intent from the queue and returns null when none is
        // left, which the tests check for.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
