/*
 * Follows the recitation of the first poem: recite() goes from the list to the detail and on to
 * AncientShowActivity, and AncientRecordActivity is then driven by advancing the main looper with
 * pass(). record() and finish() wait until the record screen finishes and the show screen displays
 * the expected score, and reRecite() confirms the ReciteTipDialog first. lines() reads each
 * character, its pinyin and its wrong mark from AncientTextView's private contentText map, and
 * fragment() finds dialogs among the show screen's fragments. The tests cover the permission
 * request, the upload and scoring, playback, a refused upload, the share poster per score band,
 * and recreation of the screen.
 */
package com.calvato.poem;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.model.TypeFont;
import com.calvato.ui.adultresearch.ResultShareDialog;
import com.calvato.ui.course.ancient.list.AncientListActivity;
import com.calvato.ui.course.ancient.recite.AncientShowActivity;
import com.calvato.ui.course.ancient.record.AncientRecordActivity;
import com.calvato.widget.AncientTextView;
import com.calvato.widget.ReciteTipDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 背诵一首诗：诗文与拼音、录音权限、录音与上传、得分与逐字对错、回放、重新背诵、分享海报
 */
public class ReciteTest extends PoemSteps {

    /**
     * The order matters: the request is compared as a list.
     */
    private static final String[] RECORDING = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void thePoemShowsWithPinyinAndRecordingWaitsForThePermissions() throws Exception {
        AncientShowActivity show = recite();
        // The first two lines are the title and the dynasty with author, then the four verse lines
        // follow.
        assertEquals(Arrays.asList("静jìng 夜yè 思sī", "[ 唐táng ] 李lǐ 白bái", "床chuáng 前qián 明míng 月yuè 光guāng ，",
                "疑yí 是shì 地dì 上shàng 霜shuāng 。", "举jǔ 头tóu 望wàng 明míng 月yuè ，", "低dī 头tóu 思sī 故gù 乡xiāng 。"), lines(show));
        assertEquals(View.VISIBLE, show.findViewById(R.id.ll_record).getVisibility());
        assertEquals(View.GONE, show.findViewById(R.id.ll_bottom).getVisibility());

        click(show.findViewById(R.id.iv_record));
        ShadowActivity.PermissionsRequest asked = shadowOf(show).getLastRequestedPermission();
        assertEquals(Arrays.asList(RECORDING), Arrays.asList(asked.requestedPermissions));
        // One denial among the three is enough for the tip and for no screen to start.
        show.onRequestPermissionsResult(asked.requestCode, RECORDING, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        assertEquals("为保证功能完整，请允许相关权限", toast());
        assertEquals(null, started());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORDING);
        // Permissions are granted in the application as well, and the all-zero results are
        // PERMISSION_GRANTED for each.
        show.onRequestPermissionsResult(asked.requestCode, RECORDING, new int[]{0, 0, 0});
        Intent record = shadowOf(show).peekNextStartedActivity();
        assertEquals(AncientRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("1", record.getStringExtra(CacheKey.COURSE_ID.name()));
        assertEquals("静夜思", record.getStringExtra(CacheKey.COURSE_NAME.name()));
    }

    @Test
    public void aRecordingIsUploadedScoredMarkedAndReplayed() throws Exception {
        final AncientShowActivity show = recite();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORDING);
        click(show.findViewById(R.id.iv_record));
        AncientRecordActivity record = (AncientRecordActivity) next();
        assertEquals("静夜思", text(record, R.id.tv_poetry_name));
        // done before the take has started: nothing to send yet, and the take still starts
        throttle();
        click(record.findViewById(R.id.iv_ok));
        assertTrue(!record.isFinishing());
        // Each take here is given a 500 ms lead before its counted time, so 3000 ms more reads
        // 00:03.
        pass(500 + 3000);
        assertEquals("00:03", text(record, R.id.tv_count_time));
        // a new take replaces the first one: only its 10 s are sent
        throttle();
        click(record.findViewById(R.id.iv_re_record));
        pass(200 + 10000);
        // The total is 00:10 rather than 00:13, since only the second take is sent.
        finish(record, show, "100分");
        assertEquals("00:10", text(show, R.id.tv_total_time));
        assertEquals(View.GONE, show.findViewById(R.id.ll_record).getVisibility());
        assertEquals(6, lines(show).size());
        // A full score leaves no character marked wrong.
        assertTrue(!lines(show).toString().contains("✗"));

        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Every source the media player opens reports a 10000 ms duration.
                return new ShadowMediaPlayer.MediaInfo(10000, 0);
            }
        });
        click(show.findViewById(R.id.iv_play));
        pass(3000);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(show, R.id.tv_current_postion).equals("00:03");
            }
        });
        SeekBar seek = (SeekBar) show.findViewById(R.id.seekBar);
        // The seek bar's max is the 10000 ms duration times 1000.
        assertEquals(10000000, seek.getMax());
        // Three seconds in, progress is 3000000, which integer division turns into 3.
        assertEquals(3, seek.getProgress() / 1000000);
        pass(8000);
        // 3 s plus 8 s runs past the 10 s duration, so playback has ended with the bar full and
        // disabled.
        assertEquals(seek.getMax(), seek.getProgress());
        assertTrue(!seek.isEnabled());
    }

    @Test
    public void aRejectedUploadKeepsTheRecordingScreenOpen() throws Exception {
        AncientShowActivity show = recite();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORDING);
        click(show.findViewById(R.id.iv_record));
        final AncientRecordActivity record = (AncientRecordActivity) next();
        pass(500 + 4000);
        // the poem is withdrawn meanwhile: the server refuses the recitation
        server.state().data("poems.json").getAsJsonObject().getAsJsonArray("poems").remove(0);
        throttle();
        click(record.findViewById(R.id.iv_ok));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "获取数据失败".equals(toast());
            }
        });
        // The refusal leaves the record screen open and the show screen still offering recording.
        assertTrue(!record.isFinishing());
        assertEquals(View.VISIBLE, show.findViewById(R.id.ll_record).getVisibility());
    }

    @Test
    public void reRecitingAsksFirstAndThePosterFollowsTheScoreBand() throws Exception {
        final AncientShowActivity show = recite();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORDING);
        click(show.findViewById(R.id.iv_record));
        // A 5500 ms take scores 55分, which the poster wording below follows.
        record(show, 5500, "55分");
        // 11 of the 20 characters were said in 5.5 s: the other 9 are marked wrong
        assertEquals("[床chuáng 前qián 明míng 月yuè 光guāng ，, 疑yí 是shì 地dì 上shàng 霜shuāng 。, 举jǔ 头tóu✗ 望wàng✗ 明míng✗ 月yuè✗ ，, "
                + "低dī✗ 头tóu✗ 思sī✗ 故gù✗ 乡xiāng✗ 。]", lines(show).subList(2, 6).toString());
        share(show);
        assertEquals("得分 55 分通过", text(show, R.id.tv_code_share_correct_rate));
        // A score of 55 passes no other user.
        assertEquals("学习力超过了 0% 的用户", text(show, R.id.tv_code_share_test_user_percent));
        assertEquals("“ 床前明月光", text(show, R.id.tv_line_one));
        assertEquals("疑是地上霜 ”", text(show, R.id.tv_line_two));
        assertEquals("《静夜思》", text(show, R.id.tv_ancient_name));
        assertEquals("小明", text(show, R.id.tv_code_share_test_user_info_title));
        assertNotNull(((ImageView) show.findViewById(R.id.iv_code_share_qrcode)).getDrawable());
        // the poster goes to the share stand-in, which finds no app: the dialog closes, nothing else happens
        ResultShareDialog dialog = fragment(show, ResultShareDialog.class);
        click(dialog.getView().findViewById(R.id.iv_share_wechat));
        // Lets the dismissal posted by the share click run before the dialog is looked for.
        pass(0);
        assertTrue(fragment(show, ResultShareDialog.class) == null);

        // Each band changes the poster's first word: 55 gives 得分, 60 gives 高分 and 100 gives 满分.
        reRecite(show, 6000, "60分");
        share(show);
        assertEquals("高分 60 分通过", text(show, R.id.tv_code_share_correct_rate));
        reRecite(show, 10000, "100分");
        share(show);
        assertEquals("满分 100 分通过", text(show, R.id.tv_code_share_correct_rate));
        // of the others who recited it, 小丽 (95) scored lower and 小刚 (100) did not
        assertEquals("学习力超过了 50% 的用户", text(show, R.id.tv_code_share_test_user_percent));

        // rebuilt from its saved state, the screen drops the question that lost its callback
        click(show.findViewById(R.id.iv_re_recite));
        assertNotNull(fragment(show, ReciteTipDialog.class));
        // The tip dialog is showing when the activity is recreated, so the rebuilt screen is
        // checked for it.
        AncientShowActivity rebuilt = (AncientShowActivity) recreate(show);
        answered();
        assertNull(fragment(rebuilt, ReciteTipDialog.class));
    }

    /** 列表第一首（静夜思）→ 视频页 → 背诵页，到诗文载入为止 */
    private AncientShowActivity recite() throws Exception {
        AncientListActivity list = poems("10001");
        click(((RecyclerView) list.findViewById(R.id.recycle_content)).getChildAt(0));
        // The detail screen is taken with next() only to press its recite button.
        click(next().findViewById(R.id.btn_recite));
        final AncientShowActivity show = (AncientShowActivity) next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // lines() returns empty while the content view is hidden, so this waits for
                // visible verse.
                return !lines(show).isEmpty();
            }
        });
        return show;
    }

    /** 在录音页录 millis 毫秒后点完成，等上传、回到诗文页显示出该得分 */
    private void record(AncientShowActivity show, long millis, String score) throws Exception {
        AncientRecordActivity record = (AncientRecordActivity) next();
        // The same 500 ms lead as the other takes; 5500 ms yields 55分, 6000 ms 60分 and 10000 ms
        // 100分 in these tests.
        pass(500 + millis);
        finish(record, show, score);
    }

    private void finish(final AncientRecordActivity record, final AncientShowActivity show, final String score) throws Exception {
        throttle();
        click(record.findViewById(R.id.iv_ok));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold, since on a re-recite the show screen still has the previous
                // take's score until the new upload is scored.
                return record.isFinishing() && text(show, R.id.tv_score).equals(score);
            }
        });
    }

    private void reRecite(AncientShowActivity show, long millis, String score) throws Exception {
        click(show.findViewById(R.id.iv_re_recite));
        // record() takes the next activity, so this confirm click has to be what starts the new
        // record screen.
        click(fragment(show, ReciteTipDialog.class).getView().findViewById(R.id.recite_tip_confirm));
        record(show, millis, score);
    }

    /** 点标题栏右边的分享，等海报与分享框出来 */
    private static void share(AncientShowActivity show) {
        click(show.findViewById(R.id.tool_right_img));
        // Lets the poster and the share dialog appear before checking for them.
        pass(0);
        assertNotNull(fragment(show, ResultShareDialog.class));
    }

    private static <T extends Fragment> T fragment(AncientShowActivity show, Class<T> type) {
        for (Fragment each : show.getSupportFragmentManager().getFragments()) {
            // isInstance also matches subclasses; the first match wins, and null means none is
            // attached.
            if (type.isInstance(each)) {
                return type.cast(each);
            }
        }
        return null;
    }

    /** 诗文各行：字、拼音，错字后标 ✗ */
    @SuppressWarnings("unchecked")
    private static List<String> lines(AncientShowActivity show) throws Exception {
        AncientTextView view = (AncientTextView) show.findViewById(R.id.tv_ancient_content);
        // Reads the private contentText field, so this depends on its name and on its holding a
        // Map of line keys to TypeFont lists; lines come in the map's iteration order.
        Field field = AncientTextView.class.getDeclaredField("contentText");
        field.setAccessible(true);
        List<String> lines = new ArrayList<>();
        for (List<TypeFont> line : ((Map<String, List<TypeFont>>) field.get(view)).values()) {
            StringBuilder text = new StringBuilder();
            for (TypeFont font : line) {
                // Each character is its name, then its pinyin if any, then ✗ when status is 2,
                // joined by spaces, e.g. 头tóu✗.
                text.append(text.length() > 0 ? " " : "").append(font.getName())
                        .append(font.getPinyin() == null ? "" : font.getPinyin()).append(font.getStatus() == 2 ? "✗" : "");
            }
            lines.add(text.toString());
        }
        // Hidden content counts as no lines, which is what recite() waits past.
        return view.getVisibility() == View.VISIBLE ? lines : new ArrayList<String>();
    }
}
