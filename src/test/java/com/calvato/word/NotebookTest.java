/*
 * Tests the notebook screen, whose two tabs list wrong words and collected words, and how
 * collecting from either tab updates the other tab, its title count and the server. notebook opens
 * it from the current book and waits for both tabs; tab reads a tab title, and rows and names from
 * WordDetailTest read each page's list. The first test reviews the notebook words in the choice
 * practice, and the second covers an empty tab, a load failure, and a bus event that must not
 * raise a subscriber exception.
 */
package com.calvato.word;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.ui.funnyword.CurrStudyBookActivity;
import com.calvato.ui.funnyword.errorList.ErrorWordListActivity;
import com.calvato.ui.funnyword.practise.WordChooseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 单词本：错词与收藏两页、切换收藏、复习单词本里的词
 */
public class NotebookTest extends WordTest {

    @Test
    public void notebookListsWrongAndCollectedWordsTogglesCollectAndReviewsThem() throws Exception {
        // w01 and w03 are wrong and w03 is collected, so the wrong page should list ruler and
        // eraser and the collected tab count 1.
        seed("10001", "wordWrong", "w01", "w03");
        seed("10001", "wordCollected", "w03");
        final ErrorWordListActivity notebook = notebook(book());
        assertEquals("单词本", text(notebook, R.id.title_bar_tv));
        assertEquals("收藏(1)", tab(notebook, 1));
        assertEquals(Arrays.asList("ruler", "eraser"), WordDetailTest.names(WordDetailTest.rows(notebook, 0)));
        assertEquals(Arrays.asList("eraser"), WordDetailTest.names(WordDetailTest.rows(notebook, 1)));
        // The eraser row view is kept so a later check can see the same view updated in place from
        // the other tab.
        View eraser = WordDetailTest.rows(notebook, 0).getChildAt(1).findViewById(R.id.iv_collect);
        assertTrue(eraser.isSelected());

        // 在错词页收藏 ruler：收藏页加上它
        click(WordDetailTest.rows(notebook, 0).getChildAt(0).findViewById(R.id.iv_collect));
        // The count changes on the click itself; waitRecord then waits for the server to store
        // w01.
        assertEquals("收藏(2)", tab(notebook, 1));
        waitRecord("wordCollected", "w01", true);
        // 在收藏页取消 eraser：它离开收藏页，错词页的图标也取消
        idle();
        click(WordDetailTest.rows(notebook, 1).getChildAt(0).findViewById(R.id.iv_collect));
        assertEquals("收藏(1)", tab(notebook, 1));
        // The eraser view is the one taken before, so this holds only if the wrong page updates it
        // without a rebuild.
        assertFalse(eraser.isSelected());
        waitRecord("wordCollected", "w03", false);

        click(notebook.findViewById(R.id.tv_study));
        final WordChooseActivity practice = (WordChooseActivity) next();
        // The notebook review is expected to start the choice practice with COURSE_TYPE 1 and
        // TEST_TYPE 3.
        assertEquals(1, practice.getIntent().getIntExtra(CacheKey.COURSE_TYPE.name(), 0));
        assertEquals(3, practice.getIntent().getIntExtra(CacheKey.TEST_TYPE.name(), 0));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return word(practice) != null;
            }
        });
        // Both wrong words, w01 and w03, are reviewed, so the total is "/2".
        assertEquals("/2", text(practice, R.id.tv_total));
        StudyTest.answer(practice, "n. 尺子", true);
        // A right answer to ruler in this review is expected to take w01 off the server's wrong
        // list.
        waitRecord("wordWrong", "w01", false);
    }

    /**
     * With one wrong word and nothing collected, the collected tab is empty; studying from it
     * shows a toast and starts nothing.
     */
    @Test
    public void anEmptyTabHasNothingToReviewAndTheNotebookTakesNoOtherScreensNumbers() throws Exception {
        seed("10001", "wordWrong", "w01");
        CurrStudyBookActivity book = book();
        final ErrorWordListActivity notebook = notebook(book);
        assertEquals("收藏(0)", tab(notebook, 1));
        ((ViewPager) notebook.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle();
        click(notebook.findViewById(R.id.tv_study));
        assertEquals("没有可复习的单词", toast());
        assertEquals(null, started());

        // a notebook that could not load, while the adult result screen posts 111 on the same bus
        server.state().users.remove("10001");
        throttle();
        click(book.findViewById(R.id.iv_error_list));
        // The notebook is taken off the started queue without waiting for tabs, since its data
        // never arrives.
        next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "获取数据失败".equals(toast());
            }
        });
        // Events subscribes to every type, so it also receives SubscriberExceptionEvent, which
        // EventBus posts when a subscriber throws while handling 111.
        Events events = new Events();
        EventBus.getDefault().register(events);
        EventBus.getDefault().post(111);
        assertFalse(events.has(SubscriberExceptionEvent.class));
    }

    /**
     * 从当前教材打开单词本，等两页出来
     */
    ErrorWordListActivity notebook(CurrStudyBookActivity book) throws Exception {
        throttle();
        click(book.findViewById(R.id.iv_error_list));
        final ErrorWordListActivity notebook = (ErrorWordListActivity) next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both tabs existing means the notebook's data has arrived and its pages are set
                // up.
                return ((TabLayout) notebook.findViewById(R.id.tab_layout)).getTabCount() == 2;
            }
        });
        // idle lets the page fragments create their views; rows reads them through getView.
        idle();
        return notebook;
    }

    /**
     * The tab text carries the count, as in "收藏(1)".
     */
    static String tab(ErrorWordListActivity notebook, int index) {
        return ((TabLayout) notebook.findViewById(R.id.tab_layout)).getTabAt(index).getText().toString();
    }
}
