/*
 * End-to-end tests of the dictation exercise against the test server. Each test logs in as user
 * 10001, opens lesson i of the first course, and picks dictation from the choice dialog. It then
 * types into rows and submits. The result screen shows each answer with its correct text and a
 * rate, and marks wrong characters with a red span. A full pass offers a share dialog, which asks
 * for storage permission before sharing. The tests also check what the redo and correct buttons
 * keep or clear in the practice screen behind, and that continue reloads the lesson list of the
 * course stored in the field.
 */
package com.calvato.adult;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.ui.adultresearch.AdultCourseListActivity;
import com.calvato.ui.adultresearch.AdultPractiseResultActivity;
import com.calvato.ui.adultresearch.AdultWordPractiseActivity;
import com.calvato.ui.adultresearch.ResultShareDialog;
import com.google.gson.JsonPrimitive;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 默写练习：输入关键词、提交，服务端逐字比对后的结果、订正与重做、继续学习，以及分享
 */
public class AdultWordPractiseTest extends AdultTest {

    /**
     * Set by practice(); read later, when continuing must reload this course's lesson list.
     */
    private AdultCourseListActivity course;

    @Test
    public void typedKeywordsAreMarkedAndAPassedResultIsShared() throws Exception {
        AdultWordPractiseActivity practice = practice(0);
        // The first lesson starts with a title row, followed by three numbered answer rows.
        assertEquals(Arrays.asList("点击默写标题", "默写答案 1/3", "默写答案 2/3", "默写答案 3/3"), titles(issues(practice), R.id.tv_content));
        assertEquals(Arrays.asList("标题", "答案 1/3", "答案 2/3", "答案 3/3"), titles(issues(practice), R.id.tv_type));
        // Submit starts disabled, before anything is typed.
        assertFalse(practice.findViewById(R.id.btn_commit).isEnabled());
        typeTheRightAnswers(practice);
        // The counter shows typed length out of 50, so the four characters of 教育规律 give 4/50.
        assertEquals("4/50", text(row(issues(practice), 3), R.id.tv_number));

        AdultPractiseResultActivity result = submit(practice);
        assertEquals(Arrays.asList("默写标题", "默写答案 1/3", "默写答案 2/3", "默写答案 3/3"), results(result, R.id.tv_title));
        assertEquals(Arrays.asList("教育学的研究对象", "教育现象", "教育问题", "教育规律"), results(result, R.id.tv_right_answer));
        assertEquals(Arrays.asList("正确率：100%", "正确率：100%", "正确率：100%", "正确率：100%"), results(result, R.id.tv_correct_rate));
        // A full pass labels the bottom button 重做; the failed test below expects 订正 on it.
        assertEquals("重做", text(result.findViewById(R.id.rl_bottom), R.id.btn_redo));
        // the poster: 7 of the 8 earlier results are below 100
        assertTrue(texts(result).containsAll(Arrays.asList("正确率高达 100 %", "学习力超过了 87% 的用户", "小明")));

        // rebuilt from its saved state, the screen drops the offer that lost its listener and makes its own
        shareDialog(result);
        // The dialog is shown, then the activity is rebuilt, then the test waits for the dialog
        // again; after pending replies land, exactly one ResultShareDialog must remain.
        result = (AdultPractiseResultActivity) recreate(result);
        shareDialog(result);
        // Lets any outstanding server replies arrive before the dialog fragments are counted.
        answered();
        assertEquals(1, fragments(result, ResultShareDialog.class));

        // a passed result offers the share by itself; sharing asks for storage first
        DialogFragment share = shareDialog(result);
        // In the share dialog the rate field holds 完成练习 rather than a percentage.
        assertEquals("完成练习", text(share.getView(), R.id.tv_correct_rate));
        click(share.getView().findViewById(R.id.iv_share_wechat));
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(result).getLastRequestedPermission().requestedPermissions);
        // Clears the recorded platform, so the assertion below sees only this share.
        ShareAction.lastPlatform = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered by hand, with the request code the activity asked with; sharing
        // then goes ahead.
        result.onRequestPermissionsResult(shadowOf(result).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastPlatform);
    }

    @Test
    public void wrongPartsShowInRedAndAFailedResultKeepsTheAnswersToCorrect() throws Exception {
        AdultWordPractiseActivity practice = practice(1);
        assertEquals(Arrays.asList("默写答案 1/3", "默写答案 2/3", "默写答案 3/3"), titles(issues(practice), R.id.tv_content));
        // at most 50 characters; brackets are allowed, other symbols are refused
        type(practice, 1, "[有目的地培养人的社会活动]有目的地培养人的社会活动]有目的地培养人的社会活动有目的地培养人的社会活动");
        // The typed text is 51 characters long and is cut to the 50 the counter allows.
        assertEquals("50/50", text(row(issues(practice), 1), R.id.tv_number));
        type(practice, 1, "培养人😀");
        // Text containing the emoji is refused as a whole, leaving 0/50 rather than keeping 培养人.
        assertEquals("0/50", text(row(issues(practice), 1), R.id.tv_number));
        // Row 1 is left empty, so its result shows a blank answer and 0%.
        type(practice, 1, "");
        type(practice, 0, "有目地");
        type(practice, 2, "社会活动");

        AdultPractiseResultActivity result = submit(practice);
        // Rows follow typing order: 有目地 gets 66%, the empty answer 0%, and 社会活动 100%.
        assertEquals(Arrays.asList("正确率：66%", "正确率：0%", "正确率：100%"), results(result, R.id.tv_correct_rate));
        TextView rate = (TextView) row(rows(result), 1).findViewById(R.id.tv_correct_rate);
        // A rate below 100% is drawn in the red_e1 colour.
        assertEquals(result.getResources().getColor(R.color.red_e1), rate.getCurrentTextColor());
        TextView mine = (TextView) row(rows(result), 1).findViewById(R.id.tv_my_answer);
        assertEquals("有目地", mine.getText().toString());
        Spanned marked = (Spanned) mine.getText();
        ForegroundColorSpan[] red = marked.getSpans(0, marked.length(), ForegroundColorSpan.class);
        assertEquals(1, red.length);
        assertEquals(0xFFE14347, red[0].getForegroundColor());
        // The single red span covers start 2 to end 3, only the character 地 in 有目地.
        assertEquals(2, marked.getSpanStart(red[0]));
        assertEquals(3, marked.getSpanEnd(red[0]));
        // An empty answer comes back shown as a single space.
        assertEquals(" ", text(row(rows(result), 2), R.id.tv_my_answer));
        assertEquals("社会活动", text(row(rows(result), 3), R.id.tv_my_answer));
        // The 55 here equals the three rates' sum of 166 divided by 3, with the fraction dropped.
        assertTrue(texts(result).contains("正确率高达 55 %"));

        // no share offer; 订正 goes back with the answers kept
        assertNull(result.getSupportFragmentManager().findFragmentByTag("AdultPracResultShareDialog"));
        assertEquals("订正", text(result.findViewById(R.id.rl_bottom), R.id.btn_redo));
        // Back on a failed result leaves the screen open.
        result.onBackPressed();
        assertFalse(result.isFinishing());
        throttle();
        click(result.findViewById(R.id.btn_redo));
        assertTrue(result.isFinishing());
        // 订正 keeps the typed answers: submit is enabled again and row 0 still reads 有目地.
        assertTrue(practice.findViewById(R.id.btn_commit).isEnabled());
        assertEquals("有目地", text(row(issues(practice), 0), R.id.tv_content));
    }

    @Test
    public void aPassedResultThatComesBackWhileTheUserIsAwayOffersTheShareOnReturn() throws Exception {
        AdultWordPractiseActivity practice = practice(0);
        typeTheRightAnswers(practice);
        throttle();
        click(practice.findViewById(R.id.btn_commit));
        // The commit is tapped directly rather than through submit(), so the result screen comes
        // from nextAnsweredWhileAway(), and the share dialog must still show once the user is
        // back.
        shareDialog((AdultPractiseResultActivity) nextAnsweredWhileAway());
    }

    @Test
    public void redoClearsTheAnswersAndContinueClosesThePracticeAndReloadsTheLessons() throws Exception {
        AdultWordPractiseActivity practice = practice(0);
        typeTheRightAnswers(practice);
        AdultPractiseResultActivity result = submit(practice);
        // storage refused: no share, only a hint
        ShareAction.lastPlatform = null;
        // A share icon first asks for storage; the denial is then delivered by hand.
        click(shareDialog(result).getView().findViewById(R.id.iv_share_qq));
        result.onRequestPermissionsResult(shadowOf(result).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // A denial shows the permission hint and records no platform.
        assertEquals("为保证功能完整，请允许相关权限", toast());
        assertNull(ShareAction.lastPlatform);
        throttle();
        click(result.findViewById(R.id.btn_redo));
        assertTrue(result.isFinishing());
        // 重做 clears the answers, so submit is disabled again and row 1 shows its prompt instead of
        // typed text.
        assertFalse(practice.findViewById(R.id.btn_commit).isEnabled());
        assertEquals("默写答案 1/3", text(row(issues(practice), 1), R.id.tv_content));

        type(practice, 1, "教育现象");
        // Only one of the four answers is typed, so this result is not a pass and offers 订正.
        result = submit(practice);
        assertEquals("订正", text(result.findViewById(R.id.rl_bottom), R.id.btn_redo));
        // the list behind reloads on 继续学习: a lesson watched meanwhile shows as completed
        server.state().user("10001").add("adultWatched", new com.google.gson.JsonArray());
        server.state().user("10001").getAsJsonArray("adultWatched").add(new JsonPrimitive("30104"));
        throttle();
        // 继续学习 finishes both the result screen and the practice screen behind it.
        click(result.findViewById(R.id.btn_continute));
        assertTrue(result.isFinishing());
        assertTrue(practice.isFinishing());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // lesson(course, 3) is adapter position 4; the test waits until its edit icon
                // becomes the completed drawable.
                View row = lesson(course, 3);
                return row != null && image(row, R.id.iv_edit) == R.drawable.adult_course_list_complete;
            }
        });
    }

    /**
     * 课时列表第 i 课的编辑图标 → 默写练习，到练习名显示出来为止
     */
    private AdultWordPractiseActivity practice(int i) throws Exception {
        course = course("10001", 0);
        click(lesson(course, i).findViewById(R.id.iv_edit));
        // The choice dialog is looked up under the empty tag.
        DialogFragment choose = (DialogFragment) course.getSupportFragmentManager().findFragmentByTag("");
        click(choose.getView().findViewById(R.id.tv_word_reply));
        final AdultWordPractiseActivity practice = (AdultWordPractiseActivity) next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView issues = issues(practice);
                // The practice is ready once the issue list has at least one item; idle() then
                // lays out the rows that type() reads.
                return issues.getAdapter() != null && issues.getAdapter().getItemCount() > 0;
            }
        });
        idle();
        return practice;
    }

    private static RecyclerView issues(AdultWordPractiseActivity practice) {
        return (RecyclerView) practice.findViewById(R.id.rv_issues);
    }

    /**
     * 点第 i 行打开输入框，输入这段文字
     */
    /** Types the four answers of the first lesson's dictation, all of them right. */
    private static void typeTheRightAnswers(AdultWordPractiseActivity practice) {
        type(practice, 0, "教育学的研究对象");
        type(practice, 1, "教育现象");
        type(practice, 2, "教育问题");
        type(practice, 3, "教育规律");
    }

    private static void type(AdultWordPractiseActivity practice, int i, String text) {
        View row = row(issues(practice), i);
        click(row.findViewById(R.id.tv_content));
        // Tapping the prompt must expand the row's edit area; the text is then set straight on the
        // EditText.
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_edit).getVisibility());
        ((EditText) row.findViewById(R.id.et_answer)).setText(text);
    }

    private AdultPractiseResultActivity submit(AdultWordPractiseActivity practice) throws Exception {
        throttle();
        click(practice.findViewById(R.id.btn_commit));
        final AdultPractiseResultActivity result = (AdultPractiseResultActivity) next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The result is ready once its list has an adapter; idle() then lays out the rows
                // that results() scrolls through.
                return rows(result).getAdapter() != null;
            }
        });
        idle();
        return result;
    }

    private static RecyclerView rows(AdultPractiseResultActivity result) {
        return (RecyclerView) result.findViewById(R.id.rv_result);
    }

    /**
     * 结果各行（不含表头）中该 id 的文字
     */
    private static java.util.List<String> results(AdultPractiseResultActivity result, int id) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // Starts at 1 to skip the header at adapter position 0, so four answers give four entries.
        for (int i = 1; i < rows(result).getAdapter().getItemCount(); i++) {
            texts.add(text(row(rows(result), i), id));
        }
        return texts;
    }

    private DialogFragment shareDialog(final AdultPractiseResultActivity result) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the dialog is added under its tag, since it appears only after the
                // result has loaded.
                return result.getSupportFragmentManager().findFragmentByTag("AdultPracResultShareDialog") != null;
            }
        });
        return (DialogFragment) result.getSupportFragmentManager().findFragmentByTag("AdultPracResultShareDialog");
    }
}
