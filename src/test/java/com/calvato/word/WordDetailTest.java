/*
 * Tests the Unit 1 word list and the word detail for user 10001, who has ruler and pencil studied
 * and pencil collected. wordList seeds that state, opens the list from the Unit 1 card and waits
 * for its two tabs; detail opens ruler from the first row and waits for its name. The tests check
 * tab counts and rows, collecting from a row and from the detail, audio, example sentences, adding
 * and deleting a personal note, full-screen video, a rebuilt screen, and a refused collect. rows
 * and names are static so NotebookTest can read its own pager pages with them.
 */
package com.calvato.word;

import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.ui.funnyword.CurrStudyBookActivity;
import com.calvato.ui.funnyword.MyCreditedActivity;
import com.calvato.ui.funnyword.WordDetailActivity;
import com.calvato.ui.funnyword.wordlist.WordListActivity;
import com.calvato.video.StandardLayoutVideo;
import com.calvato.widget.AlertTipDialog;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 单元的单词列表与单词详情：读音、例句、收藏、我的记法、记忆视频
 */
public class WordDetailTest extends WordTest {

    @Test
    public void unitWordListShowsStudiedAndNotStudiedWordsAndCollectsFromARow() throws Exception {
        WordListActivity list = wordList();
        TabLayout tabs = (TabLayout) list.findViewById(R.id.tab_layout);
        // Two of the four unit words are studied, so each tab counts 2, and rows keep unit order.
        assertEquals("已学(2)", tabs.getTabAt(0).getText().toString());
        assertEquals("未学(2)", tabs.getTabAt(1).getText().toString());
        assertEquals(Arrays.asList("ruler", "pencil"), names(rows(list, 0)));
        assertEquals(Arrays.asList("eraser", "crayon"), names(rows(list, 1)));
        View pencil = rows(list, 0).getChildAt(1);
        // pencil's icon is selected because w02 was seeded as collected.
        assertTrue(pencil.findViewById(R.id.iv_collect).isSelected());

        View ruler = rows(list, 0).getChildAt(0);
        click(ruler.findViewById(R.id.iv_collect));
        // The icon turns selected on the click; the server record is waited for after.
        assertTrue(ruler.findViewById(R.id.iv_collect).isSelected());
        waitRecord("wordCollected", "w01", true);
    }

    @Test
    public void wordDetailShowsTheWordPlaysItsAudioCollectsItAndKeepsMyNote() throws Exception {
        final WordDetailActivity detail = detail();
        assertEquals("[ˈruːlər]", text(detail, R.id.tv_symbol));
        assertEquals("n. 尺子", text(detail, R.id.tv_meaning));
        assertEquals("rule（规则）+ r：画出规则直线的工具", text(detail, R.id.tv_memory));
        assertEquals("返回", text(detail, R.id.tv_back));
        View examples = detail.findViewById(R.id.ll_example);
        assertEquals("I have a ruler.\n我有一把尺子。", text(examples, R.id.tv_example));
        // Extra examples stay hidden until the "more" text is clicked.
        assertEquals(View.GONE, examples.findViewById(R.id.ll_more_example).getVisibility());
        click(examples.findViewById(R.id.tv_more_example));
        assertEquals(View.VISIBLE, examples.findViewById(R.id.ll_more_example).getVisibility());
        // Each example shows the English and Chinese lines joined by a newline.
        assertTrue(texts(detail).contains("Show me your ruler.\n给我看看你的尺子。"));

        throttle();
        click(detail.findViewById(R.id.iv_play));
        pass(500);
        assertTrue(played("word_w01.wav"));
        throttle();
        click(examples.findViewById(R.id.iv_play));
        pass(500);
        // The example's play button uses its own file, word_w01_1.wav, not the word's file.
        assertTrue(played("word_w01_1.wav"));

        throttle();
        click(detail.findViewById(R.id.tv_collect));
        assertTrue(detail.findViewById(R.id.tv_collect).isSelected());
        waitRecord("wordCollected", "w01", true);

        // 我的记法：最多 200 字，保存后详情显示它
        throttle();
        click(detail.findViewById(R.id.tv_add_credited));
        MyCreditedActivity credit = (MyCreditedActivity) next();
        assertEquals("ruler", text(credit, R.id.tv_word));
        EditText note = (EditText) credit.findViewById(R.id.et_my_credited);
        // A 250-character string is built from a char array of 250 '\0' replaced by '尺'; the field
        // keeps 200 and the counter shows "200".
        note.setText(new String(new char[250]).replace('\0', '尺'));
        assertEquals(200, note.length());
        assertEquals("200", text(credit, R.id.tv_current_number));
        // The over-long text is replaced by the real note before saving.
        note.setText("rule 加一个 r，画直线的尺子");
        throttle();
        click(credit.findViewById(R.id.tv_save));
        // The save goes through the server, so the test waits for the detail screen to show the
        // new note.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.tv_my_memory).equals("rule 加一个 r，画直线的尺子");
            }
        });
        assertTrue(credit.isFinishing());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_my_credited).getVisibility());
        // The server keeps notes in wordMemory keyed by word id.
        assertEquals("rule 加一个 r，画直线的尺子", memory().get("w01").getAsString());

        throttle();
        click(detail.findViewById(R.id.iv_del));
        // The confirm dialog is taken as the first fragment in the support manager, which holds
        // only when nothing else is there.
        DialogFragment confirm = (DialogFragment) detail.getSupportFragmentManager().getFragments().get(0);
        assertEquals("确认删除我的记法吗", text(confirm.getView(), R.id.tv_tip_content));
        click(confirm.getView().findViewById(R.id.id_confirm));
        // The add-note button returns at once; the server's removal of w01 is waited for after.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_add_credited).getVisibility());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !memory().has("w01");
            }
        });

        // 记忆视频：全屏按钮打开全屏播放
        StandardLayoutVideo video = (StandardLayoutVideo) detail.findViewById(R.id.detail_player);
        assertEquals(View.VISIBLE, video.getVisibility());
        click(video.getFullscreenButton());
        assertTrue(video.getFullWindowPlayer() != null);
    }

    @Test
    public void aScreenRebuiltFromItsSavedStateDropsTheDeleteQuestionAndKeepsTheNote() throws Exception {
        // The note is put straight into the server's wordMemory as {"w01": …}, so the detail opens
        // with a note to delete.
        JsonObject notes = new JsonObject();
        notes.addProperty("w01", "rule 加一个 r");
        server.state().user("10001").add("wordMemory", notes);
        WordDetailActivity detail = detail();
        throttle();
        click(detail.findViewById(R.id.iv_del));
        assertTrue(detail.getSupportFragmentManager().getFragments().get(0) instanceof AlertTipDialog);
        // The screen is recreated while the delete question is open; the rebuilt one is expected
        // to have no AlertTipDialog, and the note stays because deletion was never confirmed.
        WordDetailActivity rebuilt = (WordDetailActivity) recreate(detail);
        idle();
        assertEquals(0, fragments(rebuilt, AlertTipDialog.class));
        assertEquals("rule 加一个 r", memory().get("w01").getAsString());
    }

    @Test
    public void aCollectTheServerRefusesIsTurnedBack() throws Exception {
        WordDetailActivity detail = detail();
        // With the user gone from the fake server the collect request fails; the icon is expected
        // to end unselected after the "获取数据失败" toast.
        server.state().users.remove("10001");
        throttle();
        click(detail.findViewById(R.id.tv_collect));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "获取数据失败".equals(toast());
            }
        });
        assertFalse(detail.findViewById(R.id.tv_collect).isSelected());
    }

    /**
     * 学过 ruler、pencil（收藏了 pencil）的用户，从当前教材第一单元的卡片打开单词列表
     */
    WordListActivity wordList() throws Exception {
        seed("10001", "wordStudied", "w01", "w02");
        seed("10001", "wordCollected", "w02");
        CurrStudyBookActivity book = book();
        click(card(book, "Unit 1 Hello!").findViewById(R.id.tv_word_list));
        final WordListActivity list = (WordListActivity) next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TabLayout) list.findViewById(R.id.tab_layout)).getTabCount() == 2;
            }
        });
        // idle lets both tab pages create their views before rows reads them.
        idle();
        return list;
    }

    /**
     * 从单词列表打开 ruler 的详情
     */
    WordDetailActivity detail() throws Exception {
        WordListActivity list = wordList();
        click(rows(list, 0).getChildAt(0).findViewById(R.id.iv_read_detail));
        final WordDetailActivity detail = (WordDetailActivity) next();
        // The word id w01 travels as the COURSE_ID extra.
        assertEquals("w01", detail.getIntent().getStringExtra(CacheKey.COURSE_ID.name()));
        waitText(detail, "ruler");
        return detail;
    }

    /**
     * Read fresh from server state on each call, so waits see updates; it is null when the user
     * has no wordMemory.
     */
    private JsonObject memory() {
        return server.state().user("10001").getAsJsonObject("wordMemory");
    }

    /**
     * The page's getView is non-null only once its view exists, which is why callers idle after
     * the pager appears.
     */
    static RecyclerView rows(FragmentActivity screen, int tab) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab);
        return (RecyclerView) page.getView().findViewById(R.id.rv_word_list);
    }

    /**
     * Walks only the row views currently attached, skipping children with no tv_word, so rows not
     * laid out are not listed.
     */
    static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.tv_word) != null) {
                names.add(text(rows.getChildAt(i), R.id.tv_word));
            }
        }
        return names;
    }
}
