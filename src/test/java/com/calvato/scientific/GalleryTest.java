/*
 * Drives the method-course gallery for user 10001 through the shared steps of ScientificSteps,
 * checking what the list shows at its stored starting level and after switching level. Between
 * steps the test edits server.state() to model a purchase or an empty level, then resumes the
 * activity or taps again so the app reads that state. Colours are sampled from a full render of
 * the window and track images by the drawable resource they came from, so both rely on pass()
 * having moved frames first.
 */
package com.calvato.scientific;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.PrefsUtil;
import com.calvato.ui.course.scientific.list.ScientificListActivity;
import com.calvato.ui.course.scientific.subscribe.SubscribeActivity;
import com.calvato.ui.order.pay.VipOrderPayActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 方法课画廊：按存下的年级选学段、列出课与进度，切换学段（背景跟着换），未买的学段可去购买，点开一节课看其状态
 */
public class GalleryTest extends ScientificSteps {

    @Test
    public void galleryListsTheStoredLevelAndSwitchesLevelWithItsBackground() throws Exception {
        // The stored grade picks the primary level: the total reads 3/5 while the tracks mark the
        // first two lessons done and the third current.
        final ScientificListActivity list = gallery("10001");
        assertEquals("小学", text(list, R.id.tv_school));
        assertEquals("3/5课", text(list, R.id.tv_list_total));
        assertEquals(Arrays.asList("联想记忆法", "故事记忆法", "谐音记忆法", "图像记忆法", "思维导图法"), names(list));
        // the track under each node says its status, also in cells scrolled back into view
        assertEquals(Arrays.asList(R.drawable.complete_circle_first, R.drawable.complete_circle_middle,
                R.drawable.select_circle_middle, R.drawable.unselect_circle_middle, R.drawable.unselect_circle_last),
                Arrays.asList(track(list, 0), track(list, 1), track(list, 2), track(list, 3), track(list, 4)));
        // The starting level offers no purchase.
        assertEquals(View.GONE, list.findViewById(R.id.ll_buy).getVisibility());
        // The grade is kept as a string under the CURRENT_GRADE key; switching to middle school
        // writes "2" below.
        assertEquals("1", PrefsUtil.get(list, CacheKey.CURRENT_GRADE.name(), ""));
        // The 24-bit colour comes from background(), which masks off alpha.
        assertEquals(0xC9E8B4, background(list));

        // Tapping the grade area opens the level picker, and picking a level closes it again.
        tap(list.findViewById(R.id.ll_grade));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_school).getVisibility());
        tap(list.findViewById(R.id.tv_middle_school));
        // The new total arrives only with the server's answer, so the test waits for it before
        // asserting.
        await(textIs(list, R.id.tv_list_total, "1/4课"));
        assertEquals(View.GONE, list.findViewById(R.id.ll_school).getVisibility());
        assertEquals(Arrays.asList("定桩记忆法", "归纳记忆法", "口诀记忆法", "思维导图进阶"), names(list));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_buy).getVisibility());
        assertEquals("2", PrefsUtil.get(list, CacheKey.CURRENT_GRADE.name(), ""));
        // the middle-school background shows at once, not after some later layout
        assertEquals(0xB9DBF7, background(list));

        // the locked level is offered for sale; once paid (as the pay area records it) the list drops the offer
        tap(list.findViewById(R.id.ll_buy));
        // started() takes the queued intent off the queue, so it can be read once only.
        Intent pay = started();
        assertEquals(VipOrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // The level number travels as an int extra under COURSE_TYPE; the default 0 would mean it
        // is missing.
        assertEquals(2, pay.getIntExtra(CacheKey.COURSE_TYPE.name(), 0));
        // Adding 2 to funcTypes in the server's user record models the purchase finishing; nothing
        // in the app is changed directly.
        server.state().user("10001").getAsJsonArray("funcTypes").add(new JsonPrimitive(2));
        // A manual resume is what makes the list read the account again, and the await allows for
        // the reply.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewById(R.id.ll_buy).getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void aLessonOpensByItsStatus() throws Exception {
        // Cell 3 is the first lesson with an unselected track, which is locked.
        ScientificListActivity list = gallery("10001");
        // locked: only a word
        tap(cell(list, 3).findViewById(R.id.vg_cover));
        assertEquals("未解锁", toast());
        // A null here proves that the locked cover opened no screen.
        assertNull(started());
        // current and done lessons open their menu
        assertEquals("f103", lesson(list, 2).getIntent().getStringExtra(CacheKey.COURSE_ID.name()));
        assertEquals("f101", lesson(list, 0).getIntent().getStringExtra(CacheKey.COURSE_ID.name()));

        // high school is not bought and its free lesson is done: the next one waits for a subscription
        tap(list.findViewById(R.id.ll_grade));
        tap(list.findViewById(R.id.tv_high_school));
        await(textIs(list, R.id.tv_list_total, "2/3课"));
        // In high school, cell 0 is the done free lesson, so cell 1 leads to subscribing and cell
        // 2 stays locked.
        tap(cell(list, 1).findViewById(R.id.vg_cover));
        assertEquals(SubscribeActivity.class.getName(), started().getComponent().getClassName());
        tap(cell(list, 2).findViewById(R.id.vg_cover));
        assertEquals("未解锁", toast());
        assertNull(started());
    }

    @Test
    public void aLevelWithNoLessonsLeavesTheListAndSaysSo() throws Exception {
        // Level "3" is emptied before the gallery opens, so only high school has no lessons.
        server.state().data("scientific.json").getAsJsonObject().getAsJsonObject("levels").add("3", new JsonArray());
        ScientificListActivity list = gallery("10001");
        tap(list.findViewById(R.id.ll_grade));
        tap(list.findViewById(R.id.tv_high_school));
        await(toastIs("获取数据失败"));
        // The list keeps the previous level: both the total and the five rows stay unchanged.
        assertEquals("3/5课", text(list, R.id.tv_list_total));
        assertEquals(5, lessons(list).getAdapter().getItemCount());
    }

    /**
     * Goes through cell(), so each row is scrolled into view and laid out before its name is read.
     * The count comes from the adapter and not from the visible children, so rows that are off
     * screen are included.
     */
    static List<String> names(ScientificListActivity list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lessons(list).getAdapter().getItemCount(); i++) {
            names.add(((TextView) cell(list, i).findViewById(R.id.tv_method_name)).getText().toString());
        }
        return names;
    }

    /**
     * 第 index 节课的节点下显示的轨道图（当前课为选中的那种）
     */
    static int track(ScientificListActivity list, int index) {
        // The current lesson shows rl_circle with circleImageView_select, while the others use
        // circleImageView. The result is the drawable resource id compared with R.drawable
        // constants, or 0 when the chosen image is hidden.
        View cell = cell(list, index);
        ImageView track = (ImageView) cell.findViewById(cell.findViewById(R.id.rl_circle).getVisibility() == View.VISIBLE
                ? R.id.circleImageView_select : R.id.circleImageView);
        return track.isShown() ? shadowOf(track.getDrawable()).getCreatedFromResId() : 0;
    }

    /**
     * 画廊背景（滚动的背景图）在标题栏空白处的颜色
     */
    static int background(ScientificListActivity list) {
        // Lets pending layout and a frame run, so the render reflects the latest background.
        pass(50);
        View root = list.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        View grade = list.findViewById(R.id.ll_grade);
        int[] at = new int[2];
        grade.getLocationInWindow(at);
        // Samples the blank title-bar area 10 px right of the grade selector, at its vertical
        // middle. The mask drops alpha, so an opaque 0xFFC9E8B4 becomes 0xC9E8B4.
        return bitmap.getPixel(at[0] + grade.getWidth() + 10, at[1] + grade.getHeight() / 2) & 0xFFFFFF;
    }
}
