/*
 * Tests the unit review menu and its three modes for user 10001. Each test seeds studied words,
 * opens Unit 1's review menu from the current book, waits for the word count, then opens a mode
 * through its menu row and drives it with type, pass and played. The menu screen stays open
 * underneath, so the first test opens the listen, spell and choose modes from the same review
 * instance one after another. The second test checks that the spelling input is cut to the word's
 * length and that a unit with nothing studied offers no review.
 */
package com.calvato.word;

import android.widget.EditText;

import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.ui.funnyword.CurrStudyBookActivity;
import com.calvato.ui.funnyword.practise.WordChooseActivity;
import com.calvato.ui.funnyword.practise.WordFinishActivity;
import com.calvato.ui.funnyword.practise.WordListenActivity;
import com.calvato.ui.funnyword.practise.WordSpellActivity;
import com.calvato.ui.funnyword.review.ReviewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 单元复习：复习菜单的词数，听音拼写、中英拼写（拼写输入）、选择复习
 */
public class ReviewTest extends WordTest {

    @Test
    public void reviewMenuCountsStudiedWordsAndListenAndSpellTakeTypedWords() throws Exception {
        seed("10001", "wordStudied", "w01", "w02");
        ReviewActivity review = review(book(), "Unit 1 Hello!");
        // Two studied words give the same "（2词）" on every menu row.
        waitText(review, "（2词）");
        assertEquals("（2词）", text(review, R.id.tv_spell_total));
        assertEquals("（2词）", text(review, R.id.tv_choose_total));

        click(review.findViewById(R.id.ll_listen));
        final WordListenActivity listen = (WordListenActivity) next();
        waitText(listen, "/2");
        assertEquals("听音拼写", text(listen, R.id.title_bar_tv));
        // 300 ms lets the first word's audio start; played still counts it once the 100 ms clip
        // has completed.
        pass(300);
        assertTrue(played("word_w01.wav"));
        // 不分大小写
        type(listen, "RULER");
        // "RULER" is accepted, so the counter moves to word 2.
        assertEquals("2", text(listen, R.id.tv_current_no));
        // A misspelling records w02 as wrong and keeps the same word on screen.
        type(listen, "pencel");
        waitRecord("wordWrong", "w02", true);
        assertEquals("2", text(listen, R.id.tv_current_no));
        type(listen, "Pencil");
        assertTrue(listen.isFinishing());
        // The finished listen screen is destroyed before the spell and choose modes run, so it no
        // longer reacts to what they post.
        destroy(listen);
        WordFinishActivity finish = (WordFinishActivity) next();
        assertEquals("恭喜你！完成复习", text(finish, R.id.tv_code_finish_title));
        assertEquals("使用趣味记单词复习了功课", text(finish, R.id.tv_code_share_test_user_info_content));

        // The review menu is still alive beneath the finish screen, so its rows can be clicked
        // again.
        click(review.findViewById(R.id.ll_spell));
        WordSpellActivity spell = (WordSpellActivity) next();
        waitText(spell, "/2");
        assertEquals("中英拼写", text(spell, R.id.title_bar_tv));
        assertEquals("n. 尺子", text(word(spell), R.id.tv_meaning));
        // The speaker click replays w01; the check waits 500 ms so playback has started.
        throttle();
        click(spell.findViewById(R.id.iv_read));
        pass(500);
        assertTrue(played("word_w01.wav"));
        // A right spelling moves straight on to pencil's meaning.
        type(spell, "ruler");
        assertEquals("n. 铅笔", text(word(spell), R.id.tv_meaning));

        click(review.findViewById(R.id.ll_choose));
        WordChooseActivity choose = (WordChooseActivity) next();
        // The choice mode from the review menu is expected to carry TEST_TYPE 2, where the
        // notebook review carries 3.
        assertEquals(2, choose.getIntent().getIntExtra(CacheKey.TEST_TYPE.name(), 0));
        waitText(choose, "/2");
        assertEquals("ruler", text(word(choose), R.id.tv_word));
    }

    @Test
    public void theSpellingInputTakesOnlyTheWordsLengthAndAUnitWithNothingStudiedHasNoReview() throws Exception {
        seed("10001", "wordStudied", "w01");
        CurrStudyBookActivity book = book();
        ReviewActivity review = review(book, "Unit 1 Hello!");
        waitText(review, "（1词）");
        click(review.findViewById(R.id.ll_spell));
        WordSpellActivity spell = (WordSpellActivity) next();
        waitText(spell, "/1");
        EditText input = (EditText) word(spell).findViewById(R.id.word_input);
        // The input keeps only as many characters as the word has, so "rulers" (6) becomes "ruler"
        // (5).
        input.setText("rulers");
        assertEquals("ruler", input.getText().toString());
        // Nothing else is typed: the cut text itself is taken as the answer, and after 1000 ms
        // spelling finishes and starts the finish screen.
        pass(1000);
        assertTrue(spell.isFinishing());
        assertEquals(WordFinishActivity.class.getName(), started().getComponent().getClassName());

        // Unit 2 has no studied words, so its menu shows "（0词）", and listening shows a toast and
        // starts no screen.
        ReviewActivity empty = review(book, "Unit 2 Colours");
        waitText(empty, "（0词）");
        click(empty.findViewById(R.id.ll_listen));
        assertEquals("一个都没学呀！", toast());
        assertEquals(null, started());
    }
}
