/*
 * Hosts a two-page ViewPager whose tabs live in the shared title bar. initData builds the page
 * titles and fragments first; setupTitleBar then shows the tabs, wires the right-hand select
 * action and calls initPager to attach the adapter and the custom tab views. A page-change
 * listener keeps currentPage in step with the pager. The select action reads the type argument of
 * the fragment at that index and opens MpMainSelectActivity for the matching list. titles and
 * pageFragments are filled once and are shared by the activity and its adapter.
 */
package com.calvato.ui.memorypalace;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabs over two pages. Index 0 is type 0 (palaces) and index 1 is type 1 (question bank).
 * titles and pageFragments use the same index order.
 */
public class MpMainActivity extends BaseActivity {

    /**
     * Filled by MpMainActivity_ViewBinding from the vp_pager view, so it is null until binding has
     * run; initPager relies on it.
     */
    @BindView(R.id.vp_pager)
    ViewPager viewPager;

    /**
     * Tab labels, read by setupTitleBar, by the adapter's getPageTitle and by both custom tab
     * views.
     */
    private List<String> titles;

    private List<MpMainFragment> pageFragments;
    private TabPagerAdapter pagerAdapter;
    /**
     * Index of the visible page; it starts at 0 to match the pager's first page, and only
     * onPageSelected changes it. The select action uses it to pick a fragment.
     */
    private int currentPage = 0;


    /**
     * Launches this screen from any Context with no extras, since the two pages are fixed.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MpMainActivity.class);
        context.startActivity(starter);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_mp_main;
    }

    @Override
    protected void initData() {
        // This must run first because it fills titles and pageFragments, and setupTitleBar and
        // initPager both read them.
        createPages();
        setupTitleBar();
    }

    private void setupTitleBar() {
        titleBar.showTabs(titles);
        titleBar.setRightTextColored("选择", getResources().getColor(R.color.colorAccent), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type comes back from the arguments set by MpMainFragment.newInstance, so
                // with page 1 showing this passes 1.
                int type = pageFragments.get(currentPage).getArguments().getInt("type");
                MpMainSelectActivity.start(MpMainActivity.this, type);
            }
        });

        initPager();

    }

    /**
     * The TabLayout builds its tabs from the adapter once setAdapter runs, so the getTabAt calls
     * have to come after it, because tabs 0 and 1 only exist from that point.
     */
    private void initPager() {
        titleBar.getTabMenu().setupWithViewPager(viewPager);
        titleBar.setBgColor(R.color.transparent);
        pagerAdapter = new MpMainActivity.TabPagerAdapter(getSupportFragmentManager(), pageFragments);
        viewPager.setAdapter(pagerAdapter);
        titleBar.getTabMenu().getTabAt(0).setCustomView(pagerAdapter.createLeftTabView());
        titleBar.getTabMenu().getTabAt(1).setCustomView(pagerAdapter.createRightTabView());
        // Setting the height to zero hides the underline indicator.
        titleBar.getTabMenu().setSelectedTabIndicatorHeight(0);
        titleBar.getTabMenu().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Tab taps also go through the pager after setupWithViewPager, so both swipes and taps
        // update currentPage here.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Builds the titles and pages in matching order; page i gets newInstance(i), so its type
     * argument equals its index.
     */
    private void createPages() {

        titles = new ArrayList<>();
        titles.add("我的宫殿");
        titles.add("我的题库");

        pageFragments = new ArrayList<>();
        pageFragments.add(MpMainFragment.newInstance(0));
        pageFragments.add(MpMainFragment.newInstance(1));

    }


    /**
     * Serves the shared page list. FragmentPagerAdapter keeps a fragment once it has been
     * attached, so getItem is asked for each index only the first time it is needed.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private List<MpMainFragment> fragments;
        private LayoutInflater inflater;

        public TabPagerAdapter(FragmentManager fm, List<MpMainFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public BaseFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Inflates the left tab layout with no parent and labels it with the first title; it is
         * set as the custom view of tab 0.
         */
        public View createLeftTabView() {
            inflater = LayoutInflater.from(MpMainActivity.this);
            View tabView = inflater.inflate(R.layout.tab_mp_left_item, null);
            TextView textView = (TextView) tabView.findViewById(R.id.tab_text_left);
            textView.setText(titles.get(0));
            return tabView;
        }

        /**
         * Same as the left view, but uses the right tab layout and the second title, for tab 1.
         */
        public View createRightTabView() {
            inflater = LayoutInflater.from(MpMainActivity.this);
            View tabView = inflater.inflate(R.layout.tab_mp_right_item, null);
            TextView textView = (TextView) tabView.findViewById(R.id.tab_text_right);
            textView.setText(titles.get(1));
            return tabView;
        }

    }
}
