/*
 * Covers code practice: choosing how many questions and answering each by picking one of four
 * options. One miss shows an explanation, two misses open the right-answer screen, and the score
 * is saved at the end. The finish screen shows a quote and a QR code, and its share buttons wait
 * for storage permission. The practice helper sets the size and waits for the options to load.
 * answer reads the question and, when the key is visible, looks up the code's image in the stub
 * table through entry, then clicks that option or the next one. Shares are seen through
 * ShareAction.lastPlatform.
 */
package com.calvato.code;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.calvato.R;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.PrefsUtil;
import com.calvato.ui.course.code.CodeFinishActivity;
import com.calvato.ui.course.code.CodeListActivity;
import com.calvato.ui.course.code.CodePracticeActivity;
import com.calvato.ui.course.code.CodePracticeRightActivity;
import com.calvato.ui.course.code.CodePracticeSelectActivity;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 编码练习：选题数、看图选编码/看编码选图、答错两次看正确答案、提交成绩，完成页与分享海报
 */
public class CodePracticeTest extends CodeTest {

    @Test
    public void thePracticeSizeIsChosenWithTheSeekBarAndTheHeldButtons() throws Exception {
        CodeListActivity list = codeList();
        click(page(list, 1).findViewById(R.id.ibtn_letter_code_test));
        // The digit tab's bar runs 0 to 99 and the letter tab's 0 to 25; the count shown is
        // progress plus one.
        assertEquals(99, ((SeekBar) next().findViewById(R.id.sb_letter_code_progress)).getMax());
        click(page(list, 0).findViewById(R.id.ibtn_letter_code_test));
        CodePracticeSelectActivity select = (CodePracticeSelectActivity) next();
        SeekBar bar = (SeekBar) select.findViewById(R.id.sb_letter_code_progress);
        assertEquals(25, bar.getMax());
        assertEquals("1", text(select, R.id.tv_letter_code_num));

        // holding + steps up every 100 ms until the finger is lifted
        Thread.sleep(600);
        View add = select.findViewById(R.id.iv_letter_code_add);
        touch(add, MotionEvent.ACTION_DOWN);
        // Real time passes while the button is held; idle then runs the steps that were posted
        // meanwhile.
        Thread.sleep(450);
        touch(add, MotionEvent.ACTION_UP);
        idle();
        int held = bar.getProgress();
        // At least two steps in 450 ms, leaving slack for timing.
        assertTrue(held >= 2);
        // Another 300 ms after lifting must add nothing, which shows the repeat has stopped.
        Thread.sleep(300);
        idle();
        assertEquals(held, bar.getProgress());
        assertEquals(String.valueOf(held + 1), text(select, R.id.tv_letter_code_num));
        // a hold that the system cancels stops too
        View less = select.findViewById(R.id.iv_letter_code_less);
        touch(less, MotionEvent.ACTION_DOWN);
        Thread.sleep(150);
        touch(less, MotionEvent.ACTION_CANCEL);
        idle();
        int after = bar.getProgress();
        // Any decrease passes, since the number of steps depends on timing.
        assertTrue(after < held);
        Thread.sleep(300);
        idle();
        assertEquals(after, bar.getProgress());

        click(select.findViewById(R.id.btn_letter_code_test));
        // Only the intent is read: the count extra is progress plus one, and the letter tab gives
        // type 1.
        Intent practice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CodePracticeActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(after + 1, practice.getIntExtra("count", 0));
        assertEquals(1, practice.getIntExtra("type", 0));
    }

    @Test
    public void aPracticeScoresFirstAndSecondTriesShowsTheAnswerAfterTwoMissesAndIsSaved() throws Exception {
        // Digit tab (type 2) with three questions.
        final CodePracticeActivity practice = practice(1, 3);
        assertTrue(texts(practice).contains("1/3"));
        answer(practice, 2, true);
        assertTrue(texts(practice).contains("2/3"));

        // a first miss shows the explanation; the second try still counts
        String code = text(practice, R.id.tv_test_code_key);
        answer(practice, 2, false);
        assertEquals(View.VISIBLE, practice.findViewById(R.id.ll_test_code_value_explain).getVisibility());
        assertEquals(entry(2, code).get("desc").getAsString(), text(practice, R.id.tv_test_code_value_explain));
        // A right second try still advances and hides the explanation; the final tally of 2 right
        // out of 3 shows that it counts.
        answer(practice, 2, true);
        assertTrue(texts(practice).contains("3/3"));
        assertEquals(View.GONE, practice.findViewById(R.id.ll_test_code_value_explain).getVisibility());

        // a second miss opens the right answer; back keeps the question, continue moves on
        code = text(practice, R.id.tv_test_code_key);
        // Two misses on the third question open the right-answer screen for a result.
        answer(practice, 2, false);
        answer(practice, 2, false);
        // The request is captured so the results can be fed back to the practice screen by hand
        // with receiveResult.
        ShadowActivity.IntentForResult opened = shadowOf(practice).getNextStartedActivityForResult();
        CodePracticeRightActivity right = (CodePracticeRightActivity) next();
        JsonObject shown = entry(2, code);
        assertEquals(Arrays.asList(code, shown.get("name").getAsString(), shown.get("desc").getAsString()),
                Arrays.asList(text(right, R.id.tv_code_practice_right_key), text(right, R.id.tv_code_practice_right_value),
                        text(right, R.id.tv_code_practice_right_value_explain)));
        // A cancelled result, as from back, leaves the practice on question 3.
        shadowOf(practice).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        assertTrue(texts(practice).contains("3/3"));
        click(right.findViewById(R.id.btn_code_practice_right_continue));
        // Continue sets a result code on the right-answer screen; passing that back ends the
        // practice and opens the finish screen.
        shadowOf(practice).receiveResult(opened.intent, shadowOf(right).getResultCode(), null);

        waitForStart(10);
        CodeFinishActivity finish = (CodeFinishActivity) next();
        assertTrue(texts(finish).containsAll(Arrays.asList("练习完成！", "答对 2 题，共 3 题", "数字编码训练")));
        // Only the start is checked: the user name followed by two spaces.
        assertTrue(text(finish, R.id.tv_code_share_test_user_info_title).startsWith("小明  "));
        // Saved as training of type 2 for the digit tab, 2 right out of 3.
        assertEquals("[{\"kind\":\"training\",\"type\":2,\"rightNum\":2,\"total\":3}]",
                server.state().user("10001").get("codeResults").toString());
    }

    @Test
    public void theFinishScreenShowsAQuoteAndAQrCodeAndSharesThePosterOnceStorageIsAllowed() throws Exception {
        // Letter tab with a single question.
        CodePracticeActivity practice = practice(0, 1);
        // the poster is shared even when the user's profile has not been loaded
        PrefsUtil.remove(practice, CacheKey.USER_INFO.name());
        answer(practice, 1, true);
        waitForStart(10);
        CodeFinishActivity finish = (CodeFinishActivity) next();
        List<String> quotes = Arrays.asList(finish.getResources().getStringArray(R.array.celebrity_quotes));
        String quote = text(finish, R.id.tv_code_finish_content);
        // The quote comes from the celebrity_quotes array, and the poster view shows the same one.
        assertTrue(quotes.contains(quote));
        assertEquals(quote, text(finish, R.id.tv_code_share_practice_celebrity_quotes));
        assertEquals("字母编码训练，答对 1 题，共 1 题", text(finish, R.id.tv_code_share_test_user_info_content));
        assertTrue(((ImageView) finish.findViewById(R.id.iv_code_share_qrcode)).getDrawable() instanceof BitmapDrawable);

        // Cleared so that a null afterwards proves no share took place.
        ShareAction.lastPlatform = null;
        click(finish.findViewById(R.id.iv_code_share_wechat));
        // Without storage permission, the first share button asks for it with request code 4
        // instead of sharing.
        assertEquals(4, shadowOf(finish).getLastRequestedPermission().requestCode);
        // The callback is called directly to answer the request as denied.
        finish.onRequestPermissionsResult(4, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("为保证功能完整，请允许相关权限", ShadowToast.getTextOfLatestToast());
        assertNull(ShareAction.lastPlatform);

        // Once the permission is granted, the other buttons share at once: WeChat circle, then QQ.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(finish.findViewById(R.id.iv_code_share_wechat_circle));
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastPlatform);
        click(finish.findViewById(R.id.iv_code_share_qq));
        assertEquals(SHARE_MEDIA.QQ, ShareAction.lastPlatform);

        click(finish.findViewById(R.id.iv_letter_code_finish_close));
        assertTrue(finish.isFinishing());
    }

    /** 在编码表的一页点编码练习，选 count 题，开始练习，到题目载入为止 */
    private CodePracticeActivity practice(int tab, int count) throws Exception {
        CodeListActivity list = codeList();
        click(page(list, tab).findViewById(R.id.ibtn_letter_code_test));
        CodePracticeSelectActivity select = (CodePracticeSelectActivity) next();
        ((SeekBar) select.findViewById(R.id.sb_letter_code_progress)).setProgress(count - 1);
        // Lets the select screen apply the new count before start is clicked.
        idle();
        click(select.findViewById(R.id.btn_letter_code_test));
        final CodePracticeActivity practice = (CodePracticeActivity) next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Ready once the option list holds four items.
                return ((RecyclerView) practice.findViewById(R.id.rv_letter_code_test_list)).getAdapter().getItemCount() == 4;
            }
        });
        return practice;
    }

    /**
     * 点一个选项：看图选编码（编码不显示）时选项是编码，看编码选图时选项是该编码的图片
     */
    @SuppressWarnings("unchecked")
    private void answer(CodePracticeActivity practice, int type, boolean right) throws Exception {
        String code = text(practice, R.id.tv_test_code_key);
        // When the key is visible the options are pictures, so the wanted option is that code's
        // image URL; otherwise it is the code itself.
        boolean pictures = practice.findViewById(R.id.tv_test_code_key).getVisibility() == View.VISIBLE;
        String wanted = pictures ? entry(type, code).get("imageUrl").getAsString() : code;
        RecyclerView options = (RecyclerView) practice.findViewById(R.id.rv_letter_code_test_list);
        List<String> shown = ((CommonBaseAdapter<String>) options.getAdapter()).getData();
        int at = shown.indexOf(wanted);
        assertTrue(at >= 0);
        // A wrong answer clicks the next option, wrapping around: with four options and the right
        // one at 3, it clicks 0.
        click(cell(options, right ? at : (at + 1) % shown.size()));
        // Advances the looper 500 ms so that work the click posted with a delay also runs before
        // the caller checks.
        pass(500);
    }
}
