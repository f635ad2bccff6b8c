/*
 * Drives the memory-palace practice flow through its activities, from a palace's practice button
 * through level, subject and word-count choice, the numbered word list and the palace view, to the
 * challenge inputs and the score screen. challenge() walks those screens in order and waits for
 * each list or pager to fill before touching it. Along the way it stores the palace view's rows in
 * lookedAt, which the first test compares with the answers. The tests fill the challenge's inputs
 * through input(), submit, then read the finish screen's tabs, score dialog and outgoing intents
 * with rows(), colours() and answers().
 */
package com.calvato.palace;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.ui.memorypalace.LookPalaceActivity;
import com.calvato.ui.memorypalace.MpLevelSelectActivity;
import com.calvato.ui.memorypalace.MpPracticeFinishActivity;
import com.calvato.ui.memorypalace.MpSelectSubjectActivity;
import com.calvato.ui.memorypalace.MpStartPracticeActivity;
import com.calvato.ui.memorypalace.StartChallengeActivity;
import com.calvato.widget.PracticeAnswerDialog;
import com.calvato.widget.scrollpick.StringScrollPicker;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 练习：选难度、题目与个数，看要记的词与宫殿，挑战作答，看成绩（我的答案、正确答案、正确率、分享海报），再战一次或回到宫殿
 */
public class PracticeTest extends PalaceSteps {

    /** 看宫殿页列出的：空间点与放在其中的词 */
    private List<String> lookedAt;

    /**
     * Level index 1 is Lv2, two words per space, so the four fruit words fill two spaces and
     * lookedAt lists each space followed by its two words.
     */
    @Test
    public void aPracticeRunsFromLevelToResultsAndBack() throws Exception {
        // Four words at level index 1 put the picker at position 4 - (1 + 1) = 2 inside
        // challenge().
        StartChallengeActivity challenge = challenge(1, 1, 2, "水果单词", 4, 4);
        assertEquals(Arrays.asList("讲台", "apple", "banana", "黑板", "orange", "grape"), lookedAt);
        RecyclerView list = (RecyclerView) challenge.findViewById(R.id.rv_list);
        // Only the first of the four inputs is filled here, so the next submit must be refused
        // with the fill-everything toast.
        input(list, 0).setText("APPLE");
        click(challenge.findViewById(R.id.tool_right_btn));
        assertEquals("请填写完答案", toast());
        input(list, 1).setText("banana");
        input(list, 2).setText("grape");
        input(list, 3).setText("orange");
        click(challenge.findViewById(R.id.tool_right_btn));
        // Submitting is checked by the next started activity and by the challenge finishing, so
        // Back cannot return to an answered challenge.
        MpPracticeFinishActivity finish = (MpPracticeFinishActivity) waitFor(challenge);
        assertTrue(challenge.isFinishing());

        // rebuilt from its saved state, the screen drops the score that lost its share callback and shows its own
        shown(finish, PracticeAnswerDialog.class);
        finish = (MpPracticeFinishActivity) recreate(finish);
        answered();
        // Exactly one dialog after recreation means the restored one was dropped rather than kept
        // beside the new one.
        assertEquals(1, fragments(finish, PracticeAnswerDialog.class));

        // my answers: wrong ones red, grouped by the space they were put in; and the rate
        PracticeAnswerDialog score = shown(finish, PracticeAnswerDialog.class);
        // 50% is 2 of 4: APPLE still counts for apple and stays black below, while grape and
        // orange are swapped between their slots and both show red, so 2 remains, which the share
        // title also states.
        assertEquals("正确率 50%", text(score.getView().findViewById(R.id.tv_correct_rate)));
        RecyclerView mine = answers(finish, 0);
        // The answers list's grandparent is the page that also holds the share title and the again
        // and look-palace buttons read below.
        View page = (View) mine.getParent().getParent();
        // My answers keep the typed case and the order in which they were typed under each space,
        // unlike the correct tab checked two lines down.
        assertEquals(Arrays.asList("讲台", "APPLE", "banana", "黑板", "grape", "orange"), rows(mine));
        // colours() skips the two space rows, so these four entries match the four words in order.
        assertEquals(Arrays.asList(Color.BLACK, Color.BLACK, Color.RED, Color.RED), colours(mine));
        assertEquals(Arrays.asList("讲台", "apple", "banana", "黑板", "orange", "grape"), rows(answers(finish, 1)));
        assertEquals("小明刚刚使用「记忆宫殿」成功记住了2个单词，快来一起学习吧！",
                text(page.findViewById(R.id.tv_mp_share_test_user_info_title)));

        // the poster goes to WeChat once storage is allowed (no WeChat here, so it goes no further)
        ShareAction.lastPlatform = null;
        click(score.getView().findViewById(R.id.iv_share_wechat));
        assertEquals(7, answerPermissions(finish, true) & 0xffff);
        // lastPlatform was reset to null just before the click, so WEIXIN here can only come from
        // this share.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastPlatform);

        // again: the level screen for the same palace; or back to the palace
        click(page.findViewById(R.id.ib_practice_again));
        Intent again = started();
        assertEquals(MpLevelSelectActivity.class.getName(), again.getComponent().getClassName());
        // Practising again and looking at the palace both carry the same palace id, "p1", under
        // different extra keys.
        assertEquals("p1", again.getStringExtra("palazzoId"));
        click(page.findViewById(R.id.ibtn_look_palace));
        Intent back = started();
        assertEquals("p1", back.getStringExtra("palazzoOrquestionId"));
        // Both extras are read with -1 as the default, and only their sum is checked: for example,
        // both present as 0 gives 0.
        assertEquals(0, back.getIntExtra("type", -1) + back.getIntExtra("defaultType", -1));
    }

    @Test
    public void everyInputMustBeFilledAndKeepsItsAnswerWhenTheListScrolls() throws Exception {
        // twelve animals, two per space of the built-in home: more inputs than fit on the screen
        StartChallengeActivity challenge = challenge(0, 1, 0, "十二生肖", 12, 12);
        // Twelve words at level index 1 put the picker at position 12 - 2 = 10.
        RecyclerView list = (RecyclerView) challenge.findViewById(R.id.rv_list);
        layout(list);
        int shown = list.getChildCount();
        // A RecyclerView only holds children for rows laid out on screen, so fewer than 12 proves
        // that some inputs are recycled.
        assertTrue(shown < 12);
        String[] animals = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
        for (int i = 0; i < shown; i++) {
            // Only the visible inputs are filled, so the submit below must still be refused.
            input(list, i).setText(animals[i]);
        }
        click(challenge.findViewById(R.id.tool_right_btn));
        assertEquals("请填写完答案", toast());
        for (int i = shown; i < 12; i++) {
            input(list, i).setText(animals[i]);
        }
        // Scrolling back to the top pushes the inputs filled last off screen, so a full score
        // shows that typed answers outlive their recycled views.
        list.scrollToPosition(0);
        layout(list);
        click(challenge.findViewById(R.id.tool_right_btn));
        MpPracticeFinishActivity finish = (MpPracticeFinishActivity) waitFor(challenge);
        // Full marks use a different wording from the 50% case.
        assertEquals("正确率高达 100%", text(shown(finish, PracticeAnswerDialog.class).getView().findViewById(R.id.tv_correct_rate)));
    }

    /**
     * 打开第 palace 个宫殿，选第 level 个难度、第 subject 个题目（name，至多 max 个词）与 count 个词，看过词与宫殿后开始挑战
     */
    StartChallengeActivity challenge(int palace, int level, int subject, String name, int max, final int count) throws Exception {
        // The first argument is passed as is, and palace chooses which palace is opened.
        click(openPalace(0, palace).findViewById(R.id.iv_my_palace_practice));
        final MpLevelSelectActivity levels = (MpLevelSelectActivity) next();
        final RecyclerView bars = (RecyclerView) levels.findViewById(R.id.rv_mp_level);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The level screen offers three levels, and clicking before they are laid out
                // would find no child.
                return bars.getChildCount() == 3;
            }
        });
        // The title starts at Lv.1 whatever level is clicked next.
        assertEquals("当前难度 Lv.1", text(levels, R.id.tv_level_title));
        click(bars.getChildAt(level));
        // The subtitle follows the clicked index: index 1 gives "Lv2：1个空间点放2个元素".
        assertEquals("Lv" + (level + 1) + "：1个空间点放" + (level + 1) + "个元素", text(levels, R.id.tv_level_subTitle));
        click(levels.findViewById(R.id.btn_mp_level_next));

        final MpSelectSubjectActivity subjects = (MpSelectSubjectActivity) next();
        final ViewPager pager = (ViewPager) subjects.findViewById(R.id.vp_select_subject);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
            }
        });
        // the count offered goes up to what the palace holds at this level
        pager.setCurrentItem(subject);
        // Letting the main looper run after changing page lets the picker take the new subject's
        // range before it is read.
        idle();
        StringScrollPicker picker = (StringScrollPicker) subjects.findViewById(R.id.sp_select_subject_num);
        // The picker first shows the largest count on offer, which is the max argument.
        assertEquals(String.valueOf(max), picker.getSelectedItem().toString());
        // The position is count minus (level + 1), so the entries evidently begin at level + 1,
        // the words that a single space holds.
        picker.setSelectedPosition(count - (level + 1));
        click(subjects.findViewById(R.id.btn_start));

        // the words to remember, numbered, and where they go in the palace
        final MpStartPracticeActivity words = (MpStartPracticeActivity) next();
        final RecyclerView list = (RecyclerView) words.findViewById(R.id.rv_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is polled until it holds exactly the chosen number of words.
                return list.getAdapter().getItemCount() == count;
            }
        });
        assertEquals(name, text(words, R.id.title_bar_tv));
        layout(list);
        // Numbering starts at 1, not 0.
        assertEquals("1", text(list.getChildAt(0).findViewById(R.id.tv_start_practice_num)));
        click(words.findViewById(R.id.ibtn_look_palace));
        final LookPalaceActivity look = (LookPalaceActivity) next();
        final RecyclerView groups = (RecyclerView) look.findViewById(R.id.rv_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return groups.getAdapter().getItemCount() > 0;
            }
        });
        // The palace screen is read once its adapter has rows, and the test keeps them for
        // comparison.
        lookedAt = rows(groups);
        // The start button is clicked on the word list, not on the palace screen opened over it,
        // and the word list must then finish.
        click(words.findViewById(R.id.ibtn_start_challenge));
        assertTrue(words.isFinishing());
        StartChallengeActivity challenge = (StartChallengeActivity) next();
        assertEquals(name, text(challenge, R.id.title_bar_tv));
        // The challenge has one input per word remembered.
        assertEquals(count, ((RecyclerView) challenge.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        return challenge;
    }

    /** 挑战页第 i 个输入框（先滚到它） */
    static EditText input(RecyclerView list, int i) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // scroll and layout must come first.
        list.scrollToPosition(i);
        layout(list);
        return (EditText) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.et_start_practice_input);
    }

    /** 等到交卷后打开成绩页 */
    Activity waitFor(Activity challenge) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeking does not take the intent off the queue, so next() below can still start
                // the score screen.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        return next();
    }

    /** 成绩页某一页（0 我的答案，1 正确答案）的列表 */
    static RecyclerView answers(Activity finish, int tab) {
        // The pager's children are taken in tab order: 0 is my answers, 1 the correct answers.
        return (RecyclerView) ((ViewPager) finish.findViewById(R.id.vp_pager)).getChildAt(tab).findViewById(R.id.rv_list);
    }

    /** 分组列表的各行：组名与其下各项 */
    static List<String> rows(RecyclerView list) {
        // Only laid-out children are read, so a list longer than the screen yields just its
        // visible rows.
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View group = list.getChildAt(i).findViewById(R.id.tv_look_palace_group_title);
            // A group row has the group title view; any other row is read through its child title.
            rows.add(text(group != null ? group : list.getChildAt(i).findViewById(R.id.tv_look_palace_child_title)));
        }
        return rows;
    }

    /**
     * Only rows with a child title, that is the words, give a colour, so space rows leave no gap
     * in the list.
     */
    static List<Integer> colours(RecyclerView list) {
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i).findViewById(R.id.tv_look_palace_child_title);
            if (child != null) {
                colours.add(((TextView) child).getCurrentTextColor());
            }
        }
        return colours;
    }
}
