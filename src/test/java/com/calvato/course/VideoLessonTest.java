/*
 * Exercises the video-lesson screen reached through My Courses, the first course, its first unit
 * and the lesson list; lessons() and lesson() walk that path. SHOW is the class endpoint for
 * lesson c10111 as seen by user 10001, and serverSays polls its JSON. The tests cover the lesson
 * text and like toggling, the study-time report sent on pause, the behaviour when loading fails,
 * and the comment dialog with its like and its write screen. Likes and comments change the server
 * state, so waitUntil with serverSays or toastIs lets each asynchronous request finish before the
 * next step.
 */
package com.calvato.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.PrefsUtil;
import com.calvato.ui.course.ClassListActivity;
import com.calvato.ui.course.CommentActivity;
import com.calvato.ui.course.UnitListActivity;
import com.calvato.ui.course.detail.CourseDetailActivity;
import com.calvato.ui.login.WelcomeActivity;
import com.calvato.ui.picture.PictureDetailsActivity;
import com.google.gson.JsonArray;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 视频课时：视频、讲解、思维导图、点赞、学习时长；留言的列表、点赞和写留言
 */
public class VideoLessonTest extends CourseTest {

    /**
     * Every server check in this class reads this one lesson, so all the JSON fragments refer to
     * c10111 for user 10001.
     */
    private static final String SHOW = "/api/play/class/show?userId=10001&id=c10111";

    @Test
    public void aLessonShowsItsNotesAndMindMapAndALikeTogglesOnTheServer() throws Exception {
        final CourseDetailActivity lesson = lesson();
        // The strings are the title, the key points, the like count 36 and the comment count 2,
        // which the dialog title below also shows.
        assertTrue(has(texts(lesson), "天地人", "重点：象形字的来历；难点：区分人和入。", "36", "2"));
        final View like = lesson.findViewById(R.id.tv_like);
        click(like);
        // The count rises in the view at once; the server is then polled until it stores 37 with
        // isClickGood 1.
        assertEquals("37", text(lesson, R.id.tv_like));
        waitUntil(serverSays("\"goodNum\":37,\"isClickGood\":1"));
        answered();
        // opened again, the lesson comes liked: a tap takes the one like back, another gives it again
        CourseDetailActivity liked = lesson();
        // A second screen on the same lesson loads the liked state from the server, so its first
        // tap removes the like (37 to 36, isClickGood 0) and its second adds it again.
        click(liked.findViewById(R.id.tv_like));
        assertEquals("36", text(liked, R.id.tv_like));
        waitUntil(serverSays("\"goodNum\":36,\"isClickGood\":0"));
        answered();
        click(liked.findViewById(R.id.tv_like));
        assertEquals("37", text(liked, R.id.tv_like));
        waitUntil(serverSays("\"goodNum\":37,\"isClickGood\":1"));
        answered();
        // The first screen never reloaded and still shows its own like, so its tap also removes
        // it, and the server agrees at 36.
        click(like);
        assertEquals("36", text(lesson, R.id.tv_like));
        waitUntil(serverSays("\"goodNum\":36,\"isClickGood\":0"));
        answered();

        // a like the server refuses (the account is gone) is taken back
        server.state().users.remove("10001");
        // With user 10001 removed, the like fails on the server; the poll passes only once the
        // shown count is back at 36 and the button is unselected.
        click(like);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !like.isSelected() && text(lesson, R.id.tv_like).equals("36");
            }
        });

        click(lesson.findViewById(R.id.riv_mind_mapping));
        Intent mind = peek();
        // The picture screen gets the mind-map image address in the COURSE_MIND extra; next(...)
        // then opens it.
        assertTrue(mind.getStringExtra(CacheKey.COURSE_MIND.name()).endsWith("/img/course_mind.png"));
        next(PictureDetailsActivity.class);

        // The screen was built while logged in, so the redirect after clearing IS_LOGIN shows the
        // login flag is read when the like is tapped.
        PrefsUtil.put(lesson, CacheKey.IS_LOGIN.name(), false);
        click(like);
        assertEquals(WelcomeActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void studyTimeIsReportedWhenTheUserLeavesAfterPlayingOnly() throws Exception {
        CourseDetailActivity lesson = lesson();
        // A pause and resume 500 ms apart, before anything plays, must leave the user without a
        // studyTimes record.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(lesson);
        pass(500);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(lesson);
        assertFalse(server.state().user("10001").has("studyTimes"));

        // off Wi-Fi the player first names the video's size
        ((ViewGroup) lesson.findViewById(R.id.detail_player)).getChildAt(0).performClick();
        assertTrue(ShadowAlertDialog.getShownDialogs().size() > 0);
        assertEquals("您当前正在使用移动网络，播放本视频将消耗21.5M流量",
                shadowAlert().getMessage().toString());
        // Accepting the warning starts playback; after 100 ms of looper time, the pause is what
        // sends the report.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        pass(100);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(lesson);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.state().user("10001").has("studyTimes");
            }
        });
        JsonArray times = server.state().user("10001").getAsJsonArray("studyTimes");
        // Exactly one record is expected, for c10111; only the date part of studyStart is compared
        // with today, so the time of day does not matter.
        assertEquals(1, times.size());
        assertEquals("c10111", times.get(0).getAsJsonObject().get("id").getAsString());
        assertTrue(times.get(0).getAsJsonObject().get("studyStart").getAsString().startsWith(
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
    }

    @Test
    public void aLessonThatFailsToLoadIsToastedAndLeavingItReportsNothing() throws Exception {
        ClassListActivity lessons = lessons();
        // The server stops after the lesson list has loaded, so only the lesson detail request
        // fails.
        server.stop();
        click(((RecyclerView) lessons.findViewById(R.id.rv_class_list)).getChildAt(1));
        CourseDetailActivity lesson = next(CourseDetailActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "课程获取失败".equals(toast());
            }
        });
        // The comment button must open no dialog without lesson data, so the latest dialog is the
        // same object before and after the tap.
        Dialog before = ShadowDialog.getLatestDialog();
        click(lesson.findViewById(R.id.tv_comment));
        assertEquals(before, ShadowDialog.getLatestDialog());
        // Pausing must complete even though no lesson data or playback exists.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(lesson);
    }

    @Test
    public void theCommentDialogListsLikesAndWritesComments() throws Exception {
        CourseDetailActivity lesson = lesson();
        click(lesson.findViewById(R.id.tv_comment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("留言精选 (2)", text(dialog.getWindow().getDecorView(), R.id.tv_comment_total));
        ListView list = (ListView) dialog.findViewById(R.id.lv_comment_content);
        assertEquals(2, list.getAdapter().getCount());
        // Rows are built straight from the adapter, so they need no layout; the tap below acts on
        // this detached row's like view.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(Arrays.asList("乐乐妈妈", "12"), Arrays.asList(text(first, R.id.tv_comment_name), text(first, R.id.tv_like)));
        click(first.findViewById(R.id.tv_like));
        assertEquals("13", text(first, R.id.tv_like));
        // The comment's like count is part of the lesson JSON, so SHOW also shows it at 13.
        waitUntil(serverSays("\"goodNum\":13,\"isClickGood\":1"));

        click(dialog.findViewById(R.id.btn_comment));
        CommentActivity write = next(CommentActivity.class);
        EditText input = (EditText) write.findViewById(R.id.et_comment_content);
        // 200 copies of one character fill the box; the cursor goes to the end and one more is
        // appended, yet the length stays 200, so input is capped at 200 characters.
        input.setText(new String(new char[200]).replace('\0', '记'));
        input.setSelection(200);
        input.append("多");
        assertEquals(200, input.length());
        assertEquals("200/200", text(write, R.id.tv_comment_length));

        input.setText(" ");
        click(write.findViewById(R.id.tool_right_lay));
        // A single space is refused: the retry toast appears and the write screen stays open.
        waitUntil(toastIs("提交失败，请重试"));
        assertFalse(write.isFinishing());
        input.setText("这个方法真好用");
        // The counter shows the seven characters of the new text against the 200 limit.
        assertEquals("7/200", text(write, R.id.tv_comment_length));
        click(write.findViewById(R.id.tool_right_lay));
        waitUntil(toastIs("已提交"));
        assertTrue(write.isFinishing());
        // After the accepted comment, the server's lesson has 3 comments, the new one under the
        // name 小明 with the typed content.
        assertTrue(ask(SHOW).contains("\"commentNum\":3"));
        assertTrue(ask(SHOW).contains("\"userName\":\"小明\",\"userImage\""));
        assertTrue(ask(SHOW).contains("\"content\":\"这个方法真好用\""));
    }

    /** 我的课程 → 小学语文同步课 → 第一单元 → 课时列表 */
    private ClassListActivity lessons() throws Exception {
        Activity courses = myCourses("10001", 4);
        click(((RecyclerView) courses.findViewById(R.id.frg_learning_list)).getChildAt(0));
        UnitListActivity units = next(UnitListActivity.class);
        waitForText(units, "第一单元 识字");
        // The unit screen's OK button opens the lesson list for the first unit.
        click(units.findViewById(R.id.btn_status_list_ok));
        ClassListActivity lessons = next(ClassListActivity.class);
        rows(lessons, R.id.rv_class_list, 3);
        return lessons;
    }

    /** …… → 第一课「天地人」 */
    private CourseDetailActivity lesson() throws Exception {
        // Child 1 of the lesson list is the first lesson, 天地人, whose explanation text marks the
        // screen as loaded.
        click(((RecyclerView) lessons().findViewById(R.id.rv_class_list)).getChildAt(1));
        CourseDetailActivity lesson = next(CourseDetailActivity.class);
        waitForText(lesson, "用图像把天、地、人三个字和它们的意思连起来。");
        return lesson;
    }

    /**
     * Each call to the returned Callable fetches SHOW again, so waitUntil sees a state that
     * becomes true only later.
     */
    private Callable<Boolean> serverSays(final String part) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return ask(SHOW).contains(part);
            }
        };
    }

    /**
     * The expected text goes first in equals, so a null toast counts as false rather than
     * throwing.
     */
    private static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(toast());
            }
        };
    }

    /**
     * Gives access to the latest alert's message text, which the message test reads.
     */
    private static ShadowAlertDialog shadowAlert() {
        return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }
}
