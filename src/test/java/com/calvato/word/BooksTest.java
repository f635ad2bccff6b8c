/*
 * Drives the textbook list and the current-book screen from the study page, with the fake server's
 * user lists seeded first so the screens' marks, counts and locks can be checked. The first test
 * stores no book id and expects the textbook list, and the second stores b1 and expects the
 * current book. Both read views through the shared WordTest helpers plus grid and mark here, which
 * reach into one stage row's grid and one cell's status icon. Purchase and book-choice clicks are
 * checked by taking the next Intent the app started.
 */
package com.calvato.word;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.PrefsUtil;
import com.calvato.model.RefreshModel;
import com.calvato.ui.funnyword.CurrStudyBookActivity;
import com.calvato.ui.funnyword.TextBookListActivity;
import com.calvato.ui.order.pay.VipOrderPayActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 选教材、当前教材的单元
 */
public class BooksTest extends WordTest {

    @Test
    public void choosingATextbookShowsBooksByStageWithMarksAndMakesTheChosenOneCurrent() throws Exception {
        // Seeding comes before openWords so the lists are on the server when the screen loads; the
        // studying and studied marks asserted below are expected to follow from these ids.
        seed("10002", "wordStudied", "w01", "w15", "w16");
        seed("10002", "wordUnits", "u31");
        // With a null book id, openWords leaves the stored BOOK_ID untouched; the cast fails with
        // ClassCastException if the app opened any other screen.
        final TextBookListActivity books = (TextBookListActivity) openWords("10002", null);
        waitText(books, "人教版三年级上册");
        assertEquals("选择教材", text(books, R.id.title_bar_tv));
        // containsAll only checks that each string is on screen somewhere, in any order.
        assertTrue(texts(books).containsAll(Arrays.asList("小学", "初中", "人教版三年级下册", "4词", "人教版七年级上册")));
        // 没买单词包：底部显示价格和购买
        assertEquals(View.VISIBLE, books.findViewById(R.id.rl_bottom_buy).getVisibility());
        assertEquals("99.0", text(books, R.id.tv_price));
        // Row 1 of the recycler holds the first grid checked here; the row must already be laid
        // out for grid to find it.
        GridView primary = grid(books, 1);
        assertEquals(R.drawable.icon_text_book_studying, mark(primary, 0));
        // The second cell is checked for GONE directly, because mark would fail its visibility
        // assertion on a hidden icon.
        assertEquals(View.GONE, primary.getChildAt(1).findViewById(R.id.iv_study_status).getVisibility());
        assertEquals(R.drawable.icon_text_book_studied, mark(grid(books, 3), 0));

        click(books.findViewById(R.id.tv_buy));
        Intent buy = started();
        assertEquals(VipOrderPayActivity.class.getName(), buy.getComponent().getClassName());
        // The default 0 makes a missing PAY_TYPE extra fail the check instead of matching the
        // expected 3.
        assertEquals(3, buy.getIntExtra(CacheKey.PAY_TYPE.name(), 0));

        // Clicking cell 1 chooses book b2: the test expects it passed as COURSE_ID, stored as
        // BOOK_ID, and the list screen finishing itself.
        primary.performItemClick(primary.getChildAt(1), 1, 1);
        Intent current = started();
        assertEquals(CurrStudyBookActivity.class.getName(), current.getComponent().getClassName());
        assertEquals("b2", current.getStringExtra(CacheKey.COURSE_ID.name()));
        assertEquals("b2", PrefsUtil.get(books, CacheKey.BOOK_ID.name(), ""));
        assertTrue(books.isFinishing());
    }

    /**
     * User 10002 has b1 stored but no word package, so the first unit is open and the second shows
     * the buy overlay until the server gains the purchase and a refresh event arrives.
     */
    @Test
    public void currentBookShowsUnitProgressAndLockedUnitsOfferTheWordPackageUntilBought() throws Exception {
        seed("10002", "wordStudied", "w01", "w02");
        final CurrStudyBookActivity book = (CurrStudyBookActivity) openWords("10002", "b1");
        waitText(book, "人教版三年级上册");
        assertEquals("10词", text(book, R.id.tv_word_num));
        View first = card(book, "Unit 1 Hello!");
        // Progress is split over two views: " 2" studied (w01 and w02 seeded) and "/4" total.
        assertEquals(" 2", text(first, R.id.tv_current_progress));
        assertEquals("/4", text(first, R.id.tv_total));
        assertEquals(View.GONE, first.findViewById(R.id.rl_buy).getVisibility());
        assertTrue(book.findViewById(R.id.btn_study).isEnabled());

        ((ViewPager) book.findViewById(R.id.vp_unit)).setCurrentItem(1, false);
        // idle runs the page-change work so the study button's state reflects unit 2 before it is
        // read.
        idle();
        View second = card(book, "Unit 2 Colours");
        assertEquals(View.VISIBLE, second.findViewById(R.id.rl_buy).getVisibility());
        assertFalse(book.findViewById(R.id.btn_study).isEnabled());
        click(second.findViewById(R.id.rl_buy));
        Intent buy = started();
        assertEquals(VipOrderPayActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(3, buy.getIntExtra(CacheKey.PAY_TYPE.name(), 0));

        // 买下单词包后，支付页发出刷新，单元都解锁
        record("10002", "myClass").add("501");
        RefreshModel refresh = new RefreshModel();
        refresh.setNeedRefresh(true);
        EventBus.getDefault().post(refresh);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The card is looked up again on each check rather than reusing second, so a page
                // rebuilt by the refresh is still found.
                return card(book, "Unit 2 Colours").findViewById(R.id.rl_buy).getVisibility() == View.GONE;
            }
        });
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so this throws
     * for rows off screen.
     */
    private static GridView grid(TextBookListActivity books, int row) {
        RecyclerView list = (RecyclerView) books.findViewById(R.id.recycle_content);
        return (GridView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.gv_content);
    }

    /**
     * Asserts the icon is visible, then uses Robolectric's shadow of its drawable to return the
     * resource id it was made from, so callers compare against R.drawable ids.
     */
    private static int mark(GridView grid, int position) {
        ImageView mark = (ImageView) grid.getChildAt(position).findViewById(R.id.iv_study_status);
        assertEquals(View.VISIBLE, mark.getVisibility());
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }
}
