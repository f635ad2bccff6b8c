/*
 * Tests studying Unit 1 of book b1 in the English-to-meaning choice practice: each word's audio
 * plays, answers are recorded on the server, and the last word leads to the finish screen and a
 * recorded unit. study opens the practice from the current book's start button and waits for the
 * first question fragment. answer clicks the option whose text matches a meaning, or one that does
 * not, and is reused by NotebookTest. The second test follows a word answered wrong twice into the
 * word detail and back.
 */
package com.calvato.word;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.model.TextBookUpdateModel;
import com.calvato.ui.funnyword.CurrStudyBookActivity;
import com.calvato.ui.funnyword.WordDetailActivity;
import com.calvato.ui.funnyword.practise.WordChooseActivity;
import com.calvato.ui.funnyword.practise.WordFinishActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 学一个单元：英文选意的练习、结果上传、学完的界面
 */
public class StudyTest extends WordTest {

    /**
     * ROWS and OPTIONS are parallel: OPTIONS[i] is the text inside the clickable row ROWS[i].
     */
    private static final int[] ROWS = {R.id.rl_one, R.id.rl_two, R.id.rl_three, R.id.rl_four};
    private static final int[] OPTIONS = {R.id.tv_option_one, R.id.tv_option_two, R.id.tv_option_three, R.id.tv_option_four};

    @Test
    public void studyingAUnitPlaysEachWordTakesTheRightMeaningsAndFinishesTheUnit() throws Exception {
        // The collector is registered before practice starts so the event from the first answer is
        // caught, and the finally block unregisters it so it does not outlive the test.
        final Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            WordChooseActivity practice = study();
            assertEquals("英文选意", text(practice, R.id.title_bar_tv));
            String[][] unit = {{"ruler", "n. 尺子"}, {"pencil", "n. 铅笔"}, {"eraser", "n. 橡皮"}, {"crayon", "n. 蜡笔"}};
            for (int i = 0; i < unit.length; i++) {
                // i + 1 + "" adds first and then makes a string, so i = 0 gives "1".
                assertEquals(i + 1 + "", text(practice, R.id.tv_current_no));
                assertEquals("/4", text(practice, R.id.tv_total));
                assertEquals(unit[i][0], text(word(practice), R.id.tv_word));
                pass(300);
                // File names are built as word_w01.wav to word_w04.wav from i = 0 to 3.
                assertTrue(played("word_w0" + (i + 1) + ".wav"));
                answer(practice, unit[i][1], true);
                // Each right answer must reach the server's studied list before the next word is
                // checked.
                waitRecord("wordStudied", "w0" + (i + 1), true);
                if (i == 0) {
                    // the book list learns that a book is being studied once the first word is answered
                    waitUntil(new Callable<Boolean>() {
                        @Override
                        public Boolean call() {
                            return events.has(TextBookUpdateModel.class);
                        }
                    });
                }
            }
            // After the fourth right answer the practice screen finishes itself.
            assertTrue(practice.isFinishing());
            WordFinishActivity finish = (WordFinishActivity) next();
            assertEquals("恭喜你！已学完Unit 1 Hello!", text(finish, R.id.tv_code_finish_title));
            // The expected text cuts "Unit 1 Hello!" to its first eight characters, "Unit 1 H",
            // and adds "...".
            assertEquals("我学完了《人教版三年级上册》Unit 1 H...的单词", text(finish, R.id.tv_code_share_test_user_info_content));
            click(finish.findViewById(R.id.btn_funny_word_finish));
            // The test waits for unit u11 to be recorded after the finish button is pressed.
            waitRecord("wordUnits", "u11", true);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void aWrongMeaningIsRecordedAndTheSecondWrongOneOpensTheWordDetail() throws Exception {
        WordChooseActivity practice = study();
        View first = word(practice);
        answer(practice, "n. 尺子", false);
        waitRecord("wordWrong", "w01", true);
        // the first wrong answer hides its mark and leaves the word on screen
        assertEquals(View.GONE, first.findViewById(R.id.iv_option_two_answer).getVisibility());
        assertEquals("1", text(practice, R.id.tv_current_no));
        assertEquals(null, started());

        // The second wrong answer to the same word opens the word detail for w01 with TEST_TYPE 1,
        // and the word is not marked studied.
        answer(practice, "n. 尺子", false);
        Intent detail = started();
        assertEquals(WordDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("w01", detail.getStringExtra(CacheKey.COURSE_ID.name()));
        assertEquals(1, detail.getIntExtra(CacheKey.TEST_TYPE.name(), 0));
        // has reads the server right away, without waiting.
        assertFalse(has("10001", "wordStudied", "w01"));

        // The practice screen is still the live activity here, so a right answer moves on to
        // pencil.
        answer(practice, "n. 尺子", true);
        assertEquals("2", text(practice, R.id.tv_current_no));
        assertEquals("pencil", text(word(practice), R.id.tv_word));
    }

    /**
     * 从当前教材 b1 点"开始学习"，学第一单元
     */
    WordChooseActivity study() throws Exception {
        CurrStudyBookActivity book = book();
        throttle();
        click(book.findViewById(R.id.btn_study));
        final WordChooseActivity practice = (WordChooseActivity) next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // word returns null until the question fragment is in frame_layout, so this waits
                // for the first question.
                return word(practice) != null;
            }
        });
        return practice;
    }

    /**
     * 点写着这个释义的选项（right），或别的一个选项，然后等应用处理完这次作答
     */
    static void answer(Activity practice, String meaning, boolean right) throws InterruptedException {
        // The parameter is an Activity so other tests can pass their practice screen; word needs a
        // FragmentActivity, hence the cast.
        View word = word((android.support.v4.app.FragmentActivity) practice);
        for (int i = 0; i < ROWS.length; i++) {
            // When right is true this picks the row showing the meaning; when false, the first row
            // that does not show it.
            if (text(word, OPTIONS[i]).equals(meaning) == right) {
                throttle();
                click(word.findViewById(ROWS[i]));
                // 1000 ms lets the app's delayed handling of the answer run before the caller
                // checks anything.
                pass(1000);
                return;
            }
        }
        // Reached when no row qualifies, e.g. right is true and no option shows the meaning.
        throw new AssertionError("no option for " + meaning);
    }

}
