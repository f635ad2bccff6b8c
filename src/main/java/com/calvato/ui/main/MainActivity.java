/*
 * Hosts the app's three main pages in a pager driven by a bottom navigation bar, and reacts to
 * vertical flings anywhere on the screen. initData sets up the bar, builds the pages, picks the
 * start page from the "index" extra, finishes the other activities in the stack, and wires the VIP
 * button and the fling detector. onNewIntent follows the same "index" path. The index field, the
 * titles array and tabIndexMap are shared by page building, tab selection and updateTabVisibility.
 * Each resume runs an update check, and its outcomes arrive through the UpdateCallback methods.
 */
package com.calvato.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.base.BaseFragment;
import com.calvato.common.util.ClickThrottle;
import com.calvato.common.util.LogUtil;
import com.calvato.ui.audioplayer.service.AudioPlayer;
import com.calvato.ui.main.fragment.MineFragment;
import com.calvato.ui.main.mycourse.MyCourseFragment;
import com.calvato.ui.main.study.StudyFragment;
import com.calvato.ui.main.vip.VipActivity;
import com.calvato.ui.update.UpdateChecker;
import com.calvato.ui.update.UpdateCallback;
import com.calvato.util.ActivityStack;
import com.calvato.widget.BottomNavigationViewEx;
import com.calvato.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements UpdateCallback {

    private static final String TAG = MainActivity.class.getName();

    @BindView(R.id.tabmain_viewPager)
    NoScrollViewPager mMainViewPager;
    @BindView(R.id.bottom)
    BottomNavigationViewEx bottom;
    @BindView(R.id.view_gap)
    View                   mGapView;
    @BindView(R.id.fab_vip)
    FloatingActionButton   fab_vip;

    /**
     * Maps bottom-menu item ids to pager positions. initPager fills it and the navigation listener
     * reads it.
     */
    private SparseIntArray tabIndexMap;
    /**
     * Page titles from R.array.main_titles, indexed by pager position, so the array needs at least
     * three entries.
     */
    private String         titles[];
    /**
     * Page to show, taken from the "index" extra. It is 0 when the extra is absent.
     */
    private int            index;

    private UpdateChecker updateChecker;

    @Override
    protected void initData() {
        titleBar.setTitle(getResources().getString(R.string.app_name));
        titleBar.setLeftViewVisible(false);
        bottom.enableAnimation(false);
        bottom.enableShiftingMode(false);
        bottom.enableItemShiftingMode(false);
        bottom.setTextSize(10);
        // Ties the bar to the pager before the item listener and the pages are set up below.
        bottom.setupWithViewPager(mMainViewPager);

        index = getIntent().getIntExtra("index", 0);
        // initBottomNavigation runs before initPager. The listener reads tabIndexMap and titles
        // only when an item is picked, and by then initPager has filled them.
        initBottomNavigation();
        initPager();
        // Finishes every other activity in the stack, leaving this one open.
        ActivityStack.getInstance().finishAllExcept(this.getClass());

        updateChecker = new UpdateChecker(this, this);

        fab_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops taps that come too soon after the previous one, so VipActivity is not
                // started twice.
                if(ClickThrottle.isTooFrequent()) return;
                Intent intent = new Intent(MainActivity.this, VipActivity.class);
                startActivity(intent);
            }
        });

        initSwipeDetector();
    }

    /**
     * Created in initSwipeDetector and fed every touch by dispatchTouchEvent.
     */
    GestureDetector swipeDetector;
    private void initSwipeDetector() {
        swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    // if motionEventStart is null, or motionEventEnd is null, return.
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
                try {
                    // onSwipe sees each fling that has both events, before the direction test
                    // below.
                    onSwipe(e1, e2, velocityX, velocityY);

                    float x1 = e1.getX();
                    float x2 = e2.getX();
                    float y1 = e1.getY();
                    float y2 = e2.getY();

                    // Only mostly vertical flings are handled. For example, e1 at (100, 800) and
                    // e2 at (150, 300) gives |dy| 500 > |dx| 50, which is an upward fling.
                    // Horizontal flings fall through to the default result.
                    if(Math.abs(y1 - y2) > Math.abs(x1 - x2))  {
                        // An upward fling (y decreases) hides the player bar and the VIP button.
                        if(y1 > y2) { // Up to slide
                            if(canSwipe()) {
                                if(audioController != null) {
                                    audioController.hideBar();

                                    // The VIP button is hidden only when an audio controller
                                    // exists.
                                    fab_vip.setVisibility(View.GONE);
                                }
                            }
                        }
                        else if(y2 > y1) { // Down to sliding
                            // A downward fling shows the VIP button on tab 0. The player bar shows only if
                            // the fling reaches at least 4000 px/s and the playlist is non-empty.
                            if(mMainViewPager.getCurrentItem() == 0) fab_vip.setVisibility(View.VISIBLE);

                            // For example, a downward fling at 3000 px/s stops here: the VIP
                            // button is already shown, but the player bar is left as it is.
                            if(Math.abs(velocityY) < 4000) return false;

                            if(canSwipe()) {
                                if(audioController != null && AudioPlayer.getInstance().getPlaylist() != null && AudioPlayer.getInstance().getPlaylist().size() > 0) {
                                    audioController.showIfNotClosed();
                                }
                            }
                        }
                        // Vertical flings return false, so they are not reported as handled.
                        return false;
                    }
                } catch (Exception e) {
                    // Errors are printed, and the fling falls through to the default result.
                    e.printStackTrace();
                }

                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // The detector sees each event before normal dispatch, so flings are caught even when
            // a child view consumes the touches.
            swipeDetector.onTouchEvent(ev);
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            // If handling fails, the event is reported as consumed.
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The checker is recreated if it is missing. A check then runs on every resume, including
        // the first one right after initData.
        if (updateChecker == null) {
            updateChecker = new UpdateChecker(this, this);
        }
        updateChecker.checkUpdate(true, false, false);
    }

    @Override
    protected void initAudioPlayer() {
        super.initAudioPlayer();
        // Posted so the bar's height is read after layout. Before the first layout pass, getHeight
        // returns 0.
        bottom.post(new Runnable() {
            @Override
            public void run() {
                // Places the audio controller using the bottom bar's height as its offset.
                audioController.moveTo(0, bottom.getHeight(),true);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent with no "index" extra returns to page 0.
        index = intent.getIntExtra("index", 0);
        if (mMainViewPager != null) {
            mMainViewPager.setCurrentItem(index);
        }
        updateTabVisibility(index);
    }

    /**
     * The index is a pager position, 0 to 2, in the order built by initPager.
     */
    public static void start(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    private void initPager() {
        // The order of pages here sets the positions that tabIndexMap, titles and the "index"
        // extra all rely on: 0 Study, 1 My Course, 2 Mine.
        List<BaseFragment> fragments = new ArrayList<>(3);
        tabIndexMap  = new SparseIntArray(3);

        titles = getResources().getStringArray(R.array.main_titles);

        BaseFragment studyFragment = new StudyFragment();
        // Each page gets its title string in a "title" argument.
        Bundle studyArgs = new Bundle();
        studyArgs.putString("title", getString(R.string.study));
        studyFragment.setArguments(studyArgs);
        fragments.add(studyFragment);

        BaseFragment myCourseFragment = new MyCourseFragment();
        Bundle myCourseArgs = new Bundle();
        myCourseArgs.putString("title", getString(R.string.my_course));
        myCourseFragment.setArguments(myCourseArgs);
        fragments.add(myCourseFragment);

        BaseFragment mineFragment = new MineFragment();
        Bundle mineArgs = new Bundle();
        mineArgs.putString("title", getString(R.string.me));
        mineFragment.setArguments(mineArgs);
        fragments.add(mineFragment);

        // Menu item ids must match these keys. An id missing here reads back as 0 from
        // SparseIntArray, which selects the first page.
        tabIndexMap.put(R.id.study, 0);
        tabIndexMap.put(R.id.my_course, 1);
        tabIndexMap.put(R.id.about_me, 2);

        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        mMainViewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps every page alive once it is created, so switching
        // tabs does not rebuild them.
        mMainViewPager.setOffscreenPageLimit(3);
        mMainViewPager.setScroll(false);

        // Done after the adapter is set, so the requested page exists.
        mMainViewPager.setCurrentItem(index);
        updateTabVisibility(index);

    }

    private void initBottomNavigation() {
        bottom.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            // Last position handled by this listener. Starting at -1 means the first selection
            // always takes effect.
            private int lastSelected = -1;

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Converts the menu id to a pager position; for example, R.id.my_course becomes 1.
                int viewId = tabIndexMap.get(item.getItemId());
                // Picking the same item again skips the page switch and the title change, but the
                // visibility update below still runs.
                if(lastSelected != viewId) {
                    lastSelected = viewId;
                    LogUtil.logInfo(className, "-------- previous item:" + bottom.getCurrentItem() + " current item:" + viewId + " ------------------");
                    bottom.setCurrentItem(viewId);
                    // The title shown comes from the titles array, not from the fragment's "title"
                    // argument.
                    titleBar.setTitle(titles[viewId]);
                }
                updateTabVisibility(viewId);
                return true;
            }
        });
    }

    /**
     * Page 0 runs without the title bar and the gap view and shows the VIP button. Pages 1 and 2
     * show the bar and the gap and hide the button.
     */
    private void updateTabVisibility(int index) {
        if(index == 0) {
            titleBar.setVisibility(View.GONE);
            mGapView.setVisibility(View.GONE);

            fab_vip.setVisibility(View.VISIBLE);
        }
        else {
            titleBar.setVisibility(View.VISIBLE);
            mGapView.setVisibility(View.VISIBLE);

            fab_vip.setVisibility(View.GONE);
        }
    }

    /**
     * Serves the fixed fragment list built by initPager. The list is kept by reference, not
     * copied.
     */
    private static class MainPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when a page has not been created yet. After
            // that, the fragment manager's instance is reused.
            return getFragment(position);
        }


        public MainPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public BaseFragment getFragment(int position) {
            return fragments.get(position);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onUpdateConfirmed() {
        // An accepted update finishes all activities through ActivityStack.
        ActivityStack.getInstance().finishAll(this);
    }

    @Override
    public void onUpdateDeclined() {
    }

    @Override
    public void onDialogSkipped(boolean upToDate) {
        // Finishes all activities only when upToDate is true. When it is false, the app keeps
        // running.
        if (upToDate) {
            ActivityStack.getInstance().finishAll(this);
        }
    }

    @Override
    public void onCheckError() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
