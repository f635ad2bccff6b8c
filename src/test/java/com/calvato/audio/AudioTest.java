/*
 * Base class for the audio course tests. Before each test it registers every audio file the stub
 * server serves with Robolectric's MediaPlayer, and after each test it stops the process-wide
 * player. Its helpers go from the home screen through the banner into course 201, start a lesson
 * and open the player screen, and read text from views and lists. The navigation helpers build on
 * each other: player calls playFromCatalogue, which calls courseFromBanner, and each waits for the
 * screen or playback state the next step needs. Timing helpers advance the main looper, and the
 * Callable factories give conditions for waitUntil to poll.
 */
package com.calvato.audio;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvato.AppTest;
import com.calvato.R;
import com.calvato.ui.audioplayer.AudioPlayerActivity;
import com.calvato.ui.audioplayer.service.AudioPlayer;
import com.calvato.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * 音频系列课的测试：从启动页进入，点屏幕上的控件，读屏幕上的字、要打开的界面和播放器的状态
 */
abstract class AudioTest extends AppTest {

    /**
     * Robolectric 的 MediaPlayer 只"播放"登记过媒体信息的数据源：登记服务送出的每个音频地址，时长取自送出的文件
     */
    @Before
    public void registerServedAudio() throws Exception {
        // One registration per file in the stub directory, under the exact URL the server serves
        // it at, so it matches the player's data source.
        for (String name : new File("stubs/data/audio").list()) {
            String url = server.url() + "/audio/" + name;
            // 44 bytes is the canonical WAV header; only the byte rate at offset 28 and the data
            // size at offset 40 are read from it.
            byte[] head = new byte[44];
            InputStream in = new URL(url).openStream();
            try {
                // A single read may return fewer bytes than asked, so it loops until all 44 are
                // filled.
                for (int n = 0; n < head.length; ) {
                    n += in.read(head, n, head.length - n);
                }
            } finally {
                in.close();
            }
            // WAV header fields are little-endian.
            ByteBuffer wav = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
            // Duration in ms is data bytes times 1000 over bytes per second: 320000 bytes at 32000
            // bytes/s gives 320000*1000/32000 = 10000 ms; multiplying in long keeps large sizes
            // from overflowing int before the divide.
            int millis = (int) (wav.getInt(40) * 1000L / wav.getInt(28));
            // The 0 is Robolectric's preparation delay, so preparing completes without a simulated
            // wait.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(millis, 0));
        }
    }

    /**
     * 播放器是进程里的单例，测试之间不换：停下，下个测试从空闲开始
     */
    @After
    public void stopPlayer() {
        // Without this, a test could start while the previous test's lesson still plays and see
        // isPlaying true before its own click.
        AudioPlayer.getInstance().stop();
    }

    /**
     * 学习页的第二张广告是系列课 201
     */
    Activity courseFromBanner(MainActivity main) throws Exception {
        throttle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.banner).findViewById(R.id.bannerViewPager);
        // Jumps to the second banner page without animating.
        pager.setCurrentItem(1, false);
        pass(0);
        // A ViewPager keeps neighbouring pages as children as well; the one whose left edge equals
        // the scroll position is the page on screen, so only it is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                click(pager.getChildAt(i));
            }
        }
        // The detail screen fills in the course name once its data arrives; the wait ends when
        // that text is non-empty.
        final Activity detail = next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.tv_name).length() > 0;
            }
        });
        pass(0);
        return detail;
    }

    /**
     * 以该用户从学习页的广告进入系列课 201，在目录里点第 row 课，等它放起来
     */
    Activity playFromCatalogue(String userId, int row) throws Exception {
        Activity detail = courseFromBanner(home(userId));
        // row indexes the list's child views, so it counts only rows currently laid out.
        click(((RecyclerView) detail.findViewById(R.id.rv_audio_list)).getChildAt(row));
        waitUntil(playing());
        return detail;
    }

    /**
     * 放起第 row 课，往下一划叫出小播放条，点它打开播放界面
     */
    AudioPlayerActivity player(String userId, int row) throws Exception {
        // A downward swipe from y 100 to 400 over 40 ms brings up the mini bar, as the method
        // comment says.
        flingOn(playFromCatalogue(userId, row), 100, 400, 40);
        click(miniBar());
        return (AudioPlayerActivity) next();
    }

    /**
     * 屏幕上显示着的小播放条（窗口里的），没有时为 null
     */
    static View miniBar() {
        // The mini bar sits in its own window, not the activity's view tree, so every window root
        // is searched.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.findViewById(R.id.ctl_audio_action_bar_content) != null && view.getVisibility() == View.VISIBLE) {
                return view;
            }
        }
        return null;
    }

    /**
     * 列表里显示出的各行中该视图的字
     */
    static List<String> rows(final RecyclerView list, int id) {
        // Running the looper first lets pending layout bind the rows before they are read.
        pass(0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) view).getText().toString());
            } else if (view != null) {
                texts.add("");
            }
        }
        return texts;
    }

    static Callable<Boolean> lesson(final String id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold: the right lesson paused, or another lesson playing, does not
                // count.
                return AudioPlayer.getInstance().isPlaying() && id.equals(AudioPlayer.getInstance().getCurrentMusic().getId());
            }
        };
    }

    static Callable<Boolean> playing() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AudioPlayer.getInstance().isPlaying();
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
     * 手指在界面上从 fromY 滑到 toY，用时 millis
     */
    static void flingOn(Activity activity, float fromY, float toY, long millis) {
        // One timestamp serves as the down time of all five events.
        long t = SystemClock.uptimeMillis();
        // Down at i=0, moves at 1 to 3, up at 4, evenly spaced: for 100→400 over 40 ms, y is 100,
        // 175, 250, 325, 400 at t+0, 10, 20, 30, 40.
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + millis * i / 4, action, 100, fromY + (toY - fromY) * i / 4, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * 在进度条上按下、拖到 share 处、松开
     */
    static void drag(SeekBar bar, float share) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // Maps share onto the track between the paddings: width 300 with padding 10 each side and
        // share 0.5 gives 10 + 280*0.5 = 150.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * share;
        // Down is at the bar's centre, not at share; the move carries the thumb there.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * 视图里显示着的字
     */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // A hidden view yields nothing, children included, and an empty TextView adds no entry.
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth-first, so texts come out in view-tree order.
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    static Intent started() {
        // Takes the next recorded started-activity intent off the queue; null when there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Advances the main looper by millis and runs every task due by then; 0 runs only tasks
     * already due.
     */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
