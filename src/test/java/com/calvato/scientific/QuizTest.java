/*
 * Runs the after-lesson test of f103, the third primary lesson, against the test server. Each
 * question screen opens only after the server replies. The server records each question id, f103-1
 * to f103-4, with a first answer and, after a wrong try, a second one. Helpers edit the lesson's
 * tests array in the server data to change keys or force a failing submit, feed a photo to the
 * mind-map camera screen through the album, and read recorded answers back. Most steps chain
 * tap(), then opened() to wait for and take the next activity, then answered() to check what the
 * server kept.
 */
package com.calvato.scientific;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;

import com.calvato.R;
import com.calvato.ui.course.scientific.choose.PractiseChooseActivity;
import com.calvato.ui.course.scientific.list.ScientificListActivity;
import com.calvato.ui.course.scientific.test.ChoiceQuesActivity;
import com.calvato.ui.course.scientific.test.MindMapActivity;
import com.calvato.ui.course.scientific.test.SortQuesActivity;
import com.calvato.ui.course.scientific.test.TakeMindActivity;
import com.calvato.ui.course.scientific.test.TestResultActivity;
import com.calvato.ui.course.scientific.test.TextChoiceQuesActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 课后测试：服务端逐题出题（图片选择、文字选择、排序、思维导图拍照上传），每个答案交给服务端，答完到表扬页
 */
public class QuizTest extends ScientificSteps {

    @Test
    public void aLessonTestGoesQuestionByQuestionToThePraise() throws Exception {
        ScientificListActivity list = gallery("10001");
        PractiseChooseActivity menu = lesson(list, 2);
        tap(menu.findViewById(R.id.ll_test));
        // opened() waits until the server has sent the question and the screen has started.
        ChoiceQuesActivity choice = (ChoiceQuesActivity) opened();
        assertEquals("1/4", text(choice, R.id.tv_test_no));
        assertEquals("哪幅图最适合用来联想“苹果”？", text(choice, R.id.tv_title));
        // a wrong pick shows the hint and allows one more try
        tap(choice.findViewById(R.id.iv_option_two));
        assertEquals("想一想苹果是什么颜色的", text(choice, R.id.tv_tip));
        pass(600);
        tap(choice.findViewById(R.id.iv_option_one));
        TextChoiceQuesActivity textChoice = (TextChoiceQuesActivity) opened();
        assertTrue(choice.isFinishing());
        // Options one to four map to the letters a to d, so the wrong pick two gives "b" and the
        // right pick one gives "a".
        assertEquals(Arrays.asList("b", "a"), answered("f103-1"));

        assertEquals("2/4", text(textChoice, R.id.tv_test_no));
        assertEquals("圆周率的前几位", text(textChoice, R.id.tv_option_three));
        tap(textChoice.findViewById(R.id.rl_three));
        SortQuesActivity sort = (SortQuesActivity) opened();
        // Right on the first try, so there is no second answer.
        assertEquals(Arrays.asList("c", null), answered("f103-2"));

        // a wrong order is marked and redone once
        assertEquals("3/4", text(sort, R.id.tv_test_no));
        // Labels are child indexes: 0, 1 and 2 are 编成句子, 找出谐音 and 反复复述. The pick 0,1,2 misses the
        // key, while 1,0,2 below matches it.
        pick(sort, 0, 1, 2);
        assertEquals("编成句子 > 找出谐音 > 反复复述", text(sort, R.id.et_result));
        assertEquals("找出谐音 > 编成句子 > 反复复述", text(sort, R.id.tv_answer));
        assertEquals("重做", text(sort, R.id.tv_next));
        tap(sort.findViewById(R.id.ll_next));
        pick(sort, 1, 0, 2);
        assertEquals("下一题", text(sort, R.id.tv_next));
        tap(sort.findViewById(R.id.ll_next));
        MindMapActivity mind = (MindMapActivity) opened();
        // Each order is recorded as the label texts joined by commas, in the order they were
        // picked.
        assertEquals(Arrays.asList("编成句子,找出谐音,反复复述", "找出谐音,编成句子,反复复述"), answered("f103-3"));

        // the mind map: a photo picked from the album is uploaded and then shown with the model answer
        assertEquals("4/4", text(mind, R.id.tv_test_no));
        // The mind map first shows one image; after the upload it shows the model answer in
        // another colour.
        await(showsImage(mind, R.id.iv_test_mind, 0x8E24AA));
        byte[] photo = photo(mind, Color.BLUE);
        assertTrue(shown(mind, R.id.iv_see_big));
        await(showsImage(mind, R.id.iv_test_mind, 0x00897B));
        tap(mind.findViewById(R.id.ll_next));
        TestResultActivity result = (TestResultActivity) opened();
        // The first recorded answer is a URL, and the bytes it serves must equal the photo file
        // exactly.
        assertArrayEquals(photo, read(answered("f103-4").get(0)));

        // the praise; next closes the lesson menu too, and the gallery moves on to the next lesson
        assertEquals("小明，你真棒！", text(result, R.id.tv_user_name));
        tap(result.findViewById(R.id.ll_next));
        assertTrue(result.isFinishing());
        assertTrue(menu.isFinishing());
        // Finishing the test marks f103 in funcDone, and after a resume the gallery total moves
        // from 3/5 to 4/5.
        assertTrue(server.state().user("10001").getAsJsonArray("funcDone").toString().contains("f103"));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        await(textIs(list, R.id.tv_list_total, "4/5课"));
    }

    @Test
    public void twoWrongPicksShowTheKeyAndBothGoToTheServer() throws Exception {
        ChoiceQuesActivity choice = (ChoiceQuesActivity) firstQuestion();
        tap(choice.findViewById(R.id.iv_option_two));
        pass(600);
        tap(choice.findViewById(R.id.iv_option_three));
        // After the second wrong pick the clock moves further, 900 ms, before the remaining
        // options are checked.
        pass(900);
        // only the right picture stays, and the next button appears
        assertEquals(Arrays.asList(true, false, false, false), Arrays.asList(shown(choice, R.id.rl_one),
                shown(choice, R.id.rl_two), shown(choice, R.id.rl_three), shown(choice, R.id.rl_four)));
        assertTrue(shown(choice, R.id.ll_next));
        tap(choice.findViewById(R.id.ll_next));
        TextChoiceQuesActivity textChoice = (TextChoiceQuesActivity) opened();
        // Both wrong picks are sent: b first, then c.
        assertEquals(Arrays.asList("b", "c"), answered("f103-1"));

        tap(textChoice.findViewById(R.id.rl_one));
        assertEquals("把每个字换成读音相近的数字", text(textChoice, R.id.tv_tip));
        pass(600);
        tap(textChoice.findViewById(R.id.rl_two));
        pass(900);
        assertEquals(Arrays.asList(false, false, true, false), Arrays.asList(shown(textChoice, R.id.rl_one),
                shown(textChoice, R.id.rl_two), shown(textChoice, R.id.rl_three), shown(textChoice, R.id.rl_four)));
        tap(textChoice.findViewById(R.id.ll_next));
        SortQuesActivity sort = (SortQuesActivity) opened();
        assertEquals(Arrays.asList("a", "b"), answered("f103-2"));

        // clearing starts over; a second wrong order is shown and sent as it is
        pick(sort, 2);
        tap(sort.findViewById(R.id.tv_clear));
        assertEquals("", text(sort, R.id.et_result));
        pick(sort, 2, 1, 0);
        // The first wrong order (2,1,0) is redone. The second wrong order (0,2,1) still turns the
        // button to next, and it is shown as picked.
        tap(sort.findViewById(R.id.ll_next));
        pick(sort, 0, 2, 1);
        assertEquals("下一题", text(sort, R.id.tv_next));
        assertEquals("编成句子 > 反复复述 > 找出谐音", text(sort, R.id.tv_choose_result));
        tap(sort.findViewById(R.id.ll_next));
        assertTrue(opened() instanceof MindMapActivity);
        // Both wrong orders are kept, as comma-joined label texts.
        assertEquals(Arrays.asList("反复复述,找出谐音,编成句子", "编成句子,反复复述,找出谐音"), answered("f103-3"));
    }

    @Test
    public void anUpperCaseKeyIsJudgedAsTheLetterItIs() throws Exception {
        // The keys are edited before the first question is fetched, so the app receives upper-case
        // letters. The matching picks then count as right on the first try, and they are recorded
        // in lower case.
        JsonArray tests = tests("f103");
        tests.get(0).getAsJsonObject().getAsJsonObject("optionObj").addProperty("answer", "A");
        tests.get(1).getAsJsonObject().getAsJsonObject("optionObj").addProperty("answer", "C");
        tap(firstQuestion().findViewById(R.id.iv_option_one));
        TextChoiceQuesActivity textChoice = (TextChoiceQuesActivity) opened();
        assertEquals(Arrays.asList("a", null), answered("f103-1"));
        tap(textChoice.findViewById(R.id.rl_three));
        assertTrue(opened() instanceof SortQuesActivity);
        assertEquals(Arrays.asList("c", null), answered("f103-2"));
    }

    @Test
    public void aLessonWithoutATestSaysSoAndAFailedAnswerCanBeSentAgain() throws Exception {
        ScientificListActivity list = gallery("10001");
        // Lesson 0 has no test, so its menu only shows a toast.
        tap(lesson(list, 0).findViewById(R.id.ll_test));
        await(toastIs("本课时无此环节"));

        tap(lesson(list, 2).findViewById(R.id.ll_test));
        ChoiceQuesActivity choice = (ChoiceQuesActivity) opened();
        // The question is already open; emptying the same array the server reads, after keeping a
        // deep copy, makes the next submit fail.
        JsonArray tests = tests("f103");
        JsonArray saved = tests.deepCopy();
        while (tests.size() > 0) {
            tests.remove(0);
        }
        tap(choice.findViewById(R.id.iv_option_one));
        // A failed submit shows a network toast and turns the next button into a retry.
        await(toastIs("网络异常"));
        assertEquals("重试", text(choice, R.id.tv_next));
        assertTrue(shown(choice, R.id.ll_next));
        // Refilling the same array object restores the server's view of the lesson. The retry then
        // goes on, and the failed attempt leaves no second answer.
        tests.addAll(saved);
        tap(choice.findViewById(R.id.ll_next));
        assertTrue(opened() instanceof TextChoiceQuesActivity);
        assertEquals(Arrays.asList("a", null), answered("f103-1"));
    }

    @Test
    public void quittingATestAsksFirst() throws Exception {
        ChoiceQuesActivity choice = (ChoiceQuesActivity) firstQuestion();
        // A back press and the back icon both raise the exit prompt. Continue dismisses it and
        // keeps the test, while close finishes it.
        choice.onBackPressed();
        tap(exitTip(choice).findViewById(R.id.ll_continute));
        assertEquals(null, choice.getSupportFragmentManager().findFragmentByTag(""));
        assertTrue(!choice.isFinishing());
        tap(choice.findViewById(R.id.iv_back));
        tap(exitTip(choice).findViewById(R.id.ll_close));
        assertTrue(choice.isFinishing());
    }

    /**
     * 用户 10001 从启动页到第三节课（谐音记忆法）的测试第一题
     */
    private Activity firstQuestion() throws Exception {
        tap(lesson(gallery("10001"), 2).findViewById(R.id.ll_test));
        return opened();
    }

    /**
     * 退出提示框的内容
     */
    private static View exitTip(ChoiceQuesActivity choice) {
        // Lets the dialog fragment's transaction run, so the fragment and its dialog exist before
        // the lookup.
        pass(50);
        return ((DialogFragment) choice.getSupportFragmentManager().findFragmentByTag("")).getDialog().getWindow().getDecorView();
    }

    /**
     * 服务端数据里这节课的题
     */
    private JsonArray tests(String lessonId) throws Exception {
        // Only level "1" is searched, and the live array is returned, so edits change what the
        // server serves. The result is null when the id is absent.
        for (JsonElement lesson : server.state().data("scientific.json").getAsJsonObject().getAsJsonObject("levels").getAsJsonArray("1")) {
            if (lesson.getAsJsonObject().get("id").getAsString().equals(lessonId)) {
                return lesson.getAsJsonObject().getAsJsonArray("tests");
            }
        }
        return null;
    }

    /**
     * 应用接着打开的界面（等服务端应答后）
     */
    private Activity opened() throws Exception {
        // Same wait as the video helper: a start has to be queued before next() takes it, then
        // frames move 50 ms.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Activity activity = next();
        pass(50);
        return activity;
    }

    /**
     * 排序题里依次点这几个选项
     */
    private static void pick(SortQuesActivity sort, int... labels) throws Exception {
        // Each value is a child index in sl_labels, and the taps happen in the order given.
        ViewGroup stack = (ViewGroup) sort.findViewById(R.id.sl_labels);
        for (int label : labels) {
            tap(stack.getChildAt(label));
        }
    }

    /**
     * 在思维导图题上点拍照，在拍照页从相册选一张这种颜色的照片并上传，回到题上；给出照片的内容
     */
    private byte[] photo(MindMapActivity mind, int color) throws Exception {
        // Permissions, the camera feature and a back-facing camera at index 0 are set up before
        // the tap, so the take screen can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        tap(mind.findViewById(R.id.rl_take_picture));
        // Peeking keeps the for-result intent, which is needed later to hand the take screen's
        // result back to the question.
        ShadowActivity.IntentForResult takeIntent = shadowOf(mind).peekNextStartedActivityForResult();
        TakeMindActivity take = (TakeMindActivity) next();

        File file = new File(take.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "mind.jpg");
        // An 8×8 image filled with one colour, saved as a JPEG at quality 90 in the take
        // activity's external pictures folder.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        tap(take.findViewById(R.id.tv_album));
        Intent pick = started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The album pick is answered with the file's URI, as a picked photo.
        shadowOf(take).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(shown(take, R.id.tv_sure));
        tap(take.findViewById(R.id.tv_sure));
        await(toastIs("上传成功"));
        assertTrue(take.isFinishing());
        // The take screen's result code and intent are passed to the question by hand.
        shadowOf(mind).receiveResult(takeIntent.intent, shadowOf(take).getResultCode(), shadowOf(take).getResultIntent());
        pass(50);
        // These are the bytes the upload must reproduce on the server.
        return java.nio.file.Files.readAllBytes(file.toPath());
    }

    /**
     * 服务端记下的用户 10001 对这道题的两次答案（没有第二次时为 null）
     */
    List<String> answered(String testId) {
        JsonObject answer = server.state().user("10001").getAsJsonObject("funcAnswers").getAsJsonObject(testId);
        // A missing answerSecond and a JSON null both map to null.
        JsonElement second = answer.get("answerSecond");
        return Arrays.asList(answer.get("answer").getAsString(), second == null || second.isJsonNull() ? null : second.getAsString());
    }

    /**
     * Fetches the URL and reads the whole stream; the stream is closed in finally even if reading
     * throws.
     */
    static byte[] read(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }
}
