/*
 * Shared steps for the certificate-course tests. The flow logs a user in through home(), taps the
 * third tile of the study grid, and takes the course list from the first page of the category
 * pager. It then taps a course and waits until that course's lesson list has rows. The static
 * helpers read RecyclerViews by scrolling each row into place first, so rows that are off screen
 * can still be found. They also use Robolectric shadows to read the next started activity and the
 * resource behind an ImageView. course() must run first, because lesson() and lessons() read from
 * the activity it returns.
 */
package com.calvato.adult;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvato.AppTest;
import com.calvato.R;
import com.calvato.ui.adultresearch.AdultCourseListActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * 职业考证的测试：从启动进入学习页，点"职业考证"打开分类页，再点一门课
 */
abstract class AdultTest extends AppTest {

    /**
     * 以该用户登录后启动应用，进入职业考证分类页的第 index 门课，到课时列表显示出来为止
     */
    AdultCourseListActivity course(String userId, int index) throws Exception {
        // home() waits for the profile too: the finish and result posters show it
        GridView tiles = (GridView) home(userId).findViewById(R.id.gv_top_window);
        // Child 2, with position 2 and id 2, is the third tile of the grid, and tapping it starts
        // the activity that next() picks up.
        tiles.performItemClick(tiles.getChildAt(2), 2, 2);
        Activity page = next();
        ViewPager pager = (ViewPager) page.findViewById(R.id.main_vp_container);
        // The course list lives in the view of the fragment at pager position 0.
        final RecyclerView list = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView()
                .findViewById(R.id.rv_audio_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than two items means the list has loaded; index is then used as a laid-out
                // child, not as an adapter position.
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 2;
            }
        });
        // The layout pass has to run first, or getChildAt(index) may return no row.
        idle();
        click(list.getChildAt(index));
        final AdultCourseListActivity course = (AdultCourseListActivity) next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView lessons = lessons(course);
                // At least two children means the course header plus one lesson row.
                return lessons.getAdapter() != null && lessons.getChildCount() > 1;
            }
        });
        return course;
    }

    static RecyclerView lessons(AdultCourseListActivity course) {
        return (RecyclerView) course.findViewById(R.id.recycle_content);
    }

    /**
     * 课时列表第 i 行，-1 为课程头（先滚到它）
     */
    static View lesson(AdultCourseListActivity course, int i) {
        // Adapter position 0 is the course header, so lesson i sits at i + 1, and i = -1 gives the
        // header.
        return row(lessons(course), i + 1);
    }

    /**
     * 列表滚到第 position 行后的这一行
     */
    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only finds attached rows, so the list is scrolled and
        // laid out first; the result is still null when nothing is bound there.
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * 图片视图显示的图片资源
     */
    static int image(View root, int id) {
        // The shadow records the resource id the drawable was created from, which lets tests
        // assert which icon is set.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * 应用最近要打开的界面的类名（取走它），没有时为 null
     */
    static String started() {
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity takes the intent off Robolectric's queue, so a second call
        // returns the following one, or null.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * 列表各行中该 id 的文字（逐行滚动读出）
     */
    static List<String> titles(RecyclerView list, int id) {
        List<String> titles = new ArrayList<>();
        // Rows that lack the id are skipped, so the list can be shorter than the item count.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View title = row(list, i).findViewById(id);
            if (title != null) {
                titles.add(((TextView) title).getText().toString());
            }
        }
        return titles;
    }
}
