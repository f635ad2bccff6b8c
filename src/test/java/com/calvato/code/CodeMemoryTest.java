/*
 * Covers the code memory test: choosing the memorising time, watching the cards turn, typing the
 * codes back and submitting. The memorise helper walks the level select and card screens to the
 * recall screen. The two flow tests then fill each box from CodeStore.getInputCodes, the codes the
 * card screen showed. A full pass leads to the finish screen with one result saved on the server;
 * a single mismatch leads to the comparison screen with nothing saved. A third test calls
 * CodeStore.matches directly on lists it sets, with no screen involved.
 */
package com.calvato.code;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.ui.course.bean.CodeTestListResponse;
import com.calvato.ui.course.code.CodeFinishActivity;
import com.calvato.ui.course.code.CodeListActivity;
import com.calvato.ui.course.code.CodeTestActivity;
import com.calvato.ui.course.code.CodeTestAnswerActivity;
import com.calvato.ui.course.code.CodeTestLevelSelectActivity;
import com.calvato.ui.course.code.CodeTestResultActivity;
import com.calvato.ui.course.code.state.CodeStore;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 编码测试：选时间、记忆翻过的卡片、默写提交；全对到完成页，有错到对照页
 */
public class CodeMemoryTest extends CodeTest {

    @Test
    public void aLongLetterTestIsMemorisedRecalledInAnyCaseAndPassed() throws Exception {
        // Sets the stub table's testSize to 40, which the size of the shown list then confirms.
        table().addProperty("testSize", 40);
        CodeTestAnswerActivity answer = memorise(0);
        List<CodeTestListResponse> shown = CodeStore.getInputCodes();
        assertEquals(40, shown.size());
        RecyclerView boxes = (RecyclerView) answer.findViewById(R.id.rv_code_test_answer_grid);
        for (int i = 0; i < shown.size(); i++) {
            // Only the first character, lower-cased, is typed; the third test shows letter answers
            // match on their first character, ignoring case.
            type(boxes, i, shown.get(i).getCode().substring(0, 1).toLowerCase());
        }
        // the boxes scrolled away keep what was typed into them, and no other
        for (int i = 0; i < shown.size(); i++) {
            assertEquals(shown.get(i).getCode().substring(0, 1).toLowerCase(), text(cell(boxes, i), R.id.et_list_item));
        }
        click(answer.findViewById(R.id.tool_right_btn));
        waitForStart(10);
        // The recorded result is a test of type 1 for the letter tab, with all 40 right.
        CodeFinishActivity finish = (CodeFinishActivity) next();
        assertTrue(texts(finish).containsAll(Arrays.asList("测试通过", "恭喜你！全答对", "10秒的时间里，你成功记住了40个随机字母继续加油呀！")));
        assertEquals("[{\"kind\":\"test\",\"type\":1,\"rightNum\":40,\"total\":40}]",
                server.state().user("10001").get("codeResults").toString());
    }

    @Test
    public void aFailedDigitTestShowsTypedAndShownCodesWithTheMismatchesMarked() throws Exception {
        CodeTestAnswerActivity answer = memorise(1);
        List<CodeTestListResponse> shown = CodeStore.getInputCodes();
        RecyclerView boxes = (RecyclerView) answer.findViewById(R.id.rv_code_test_answer_grid);
        for (int i = 0; i < shown.size(); i++) {
            // Box 3 gets a value that differs from its code; every other box gets the shown code
            // exactly.
            type(boxes, i, i == 3 ? "100" : shown.get(i).getCode());
        }
        click(answer.findViewById(R.id.tool_right_btn));
        CodeTestResultActivity result = (CodeTestResultActivity) next();
        // The recall screen closes once the result screen opens.
        assertTrue(answer.isFinishing());
        // A mismatch shows the typed value in red and the real code in green; matching cells are
        // black in both grids.
        int red = ContextCompat.getColor(result, R.color.red_ff3);
        int green = ContextCompat.getColor(result, R.color.green_5f);
        int black = ContextCompat.getColor(result, R.color.black_21);
        RecyclerView typed = (RecyclerView) result.findViewById(R.id.rv_code_test_result_answer_grid);
        RecyclerView codes = (RecyclerView) result.findViewById(R.id.rv_code_test_result_grid);
        for (int i = 0; i < shown.size(); i++) {
            TextView mine = (TextView) cell(typed, i).findViewById(R.id.tv_list_item_code_test_result_value);
            TextView real = (TextView) cell(codes, i).findViewById(R.id.tv_list_item_code_test_result_value);
            assertEquals(i == 3 ? "100" : shown.get(i).getCode(), mine.getText().toString());
            assertEquals(shown.get(i).getCode(), real.getText().toString());
            assertEquals(i == 3 ? red : black, mine.getCurrentTextColor());
            assertEquals(i == 3 ? green : black, real.getCurrentTextColor());
        }
        // A failed test saves no result.
        assertFalse(server.state().user("10001").has("codeResults"));
        click(result.findViewById(R.id.tool_right_btn));
        assertTrue(result.isFinishing());
    }

    @Test
    public void answersMatchIgnoringCaseAndLettersOnTheirFirstCharacter() {
        // matches takes the code type, 1 for letters and 2 for digits, and checks every pair:
        // under the letter rule "Bb" matches "B", but the digit rule compares whole strings, so
        // "Aa" against "a" fails.
        CodeStore.setInputCodes(codes("Aa", "Bb", "Zz"));
        CodeStore.setExpectedCodes(codes("a", "B", "z"));
        assertTrue(CodeStore.matches(1));
        assertFalse(CodeStore.matches(2));
        CodeStore.setExpectedCodes(codes("a", "c", "z"));
        assertFalse(CodeStore.matches(1));
        // Three shown codes and two answers fail even though both answers are right.
        CodeStore.setExpectedCodes(codes("a", "b"));
        assertFalse(CodeStore.matches(1));

        CodeStore.setInputCodes(codes("07", "42"));
        CodeStore.setExpectedCodes(codes("07", "42"));
        assertTrue(CodeStore.matches(2));
        // Digits compare as whole strings, so a dropped leading zero ("7" for "07") fails, as does
        // typing only a first digit.
        CodeStore.setExpectedCodes(codes("7", "42"));
        assertFalse(CodeStore.matches(2));
        CodeStore.setExpectedCodes(codes("0", "4"));
        assertFalse(CodeStore.matches(2));
    }

    /**
     * 在编码表的一页点编码测试，选最短的 10 秒，看完翻过的卡片，到默写页
     */
    private CodeTestAnswerActivity memorise(int tab) throws Exception {
        CodeListActivity list = codeList();
        click(page(list, tab).findViewById(R.id.ibtn_letter_code_exercise));
        CodeTestLevelSelectActivity level = (CodeTestLevelSelectActivity) next();
        // The default is 60 seconds; progress 50 turns it into 10.
        assertEquals("60", text(level, R.id.tv_code_test_time));
        ((SeekBar) level.findViewById(R.id.sb_code_test_progress)).setProgress(50);
        assertEquals("10", text(level, R.id.tv_code_test_time));
        click(level.findViewById(R.id.btn_code_test_start));

        final CodeTestActivity test = (CodeTestActivity) next();
        // The countdown bar spans 10 seconds; the label may already read 9 if a tick has passed.
        assertEquals(10, ((ProgressBar) test.findViewById(R.id.pb_code_test_time)).getMax());
        assertTrue(text(test, R.id.tv_code_test_time).matches("倒计时(10|9)s"));
        final ViewPager cards = (ViewPager) test.findViewById(R.id.vp_code_test);
        // Waits for the card pager to have an adapter and a page before the shown codes are read.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cards.getAdapter() != null && cards.getChildCount() > 0;
            }
        });
        String first = CodeStore.getInputCodes().get(0).getCode();
        // On the letter tab a card shows only the code's first character; on the digit tab, the
        // whole code.
        assertTrue(texts(test).contains(tab == 0 ? first.substring(0, 1) : first));
        waitForStart(20);
        // Once the time is up the card screen has closed itself, having turned past the first
        // card.
        assertTrue(test.isFinishing());
        assertTrue(cards.getCurrentItem() > 0);
        return (CodeTestAnswerActivity) next();
    }

    /** 在默写页第 i 个格子里输入 */
    private static void type(RecyclerView boxes, int i, String text) {
        ((EditText) cell(boxes, i).findViewById(R.id.et_list_item)).setText(text);
    }

    /**
     * Builds a code list for CodeStore, one entry per string, in order.
     */
    private static List<CodeTestListResponse> codes(String... codes) {
        List<CodeTestListResponse> list = new ArrayList<CodeTestListResponse>();
        for (String code : codes) {
            list.add(new CodeTestListResponse(code));
        }
        return list;
    }
}
