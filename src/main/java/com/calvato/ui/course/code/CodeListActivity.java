/*
 * Shows the code training list as a `ViewPager` with two `LetterCodeFragment` pages, created with
 * 1 and 2, under custom tabs in the title bar. A right-hand title bar button toggles `layoutType`
 * between 2 and 3 and pushes it to the fragments through `updateSpanCount`. The adapter shares the
 * `codeFragments` list, so the toggle and page changes reach the fragments actually shown.
 * `initData` must run `initTabData` before `setupTitleBar`, because the tabs and the pager read
 * the lists it fills.
 */
package com.calvato.ui.course.code;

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
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.base.BaseFragment;
import com.calvato.common.base.BaseTitleBar;
import com.calvato.ui.course.code.fragment.LetterCodeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 编码训练的ListActivity
 */
public class CodeListActivity extends BaseActivity {
    @BindView(R.id.btb_title_bar)
    BaseTitleBar baseTitleBar;
    @BindView(R.id.vp_pager)
    ViewPager viewPager;
    /**
     * Shares the `codeFragments` list object; see its constructor.
     */
    private CodeTabAdapter tabAdapter;
    private List<String> tabTitles;
    private List<LetterCodeFragment> codeFragments;
    /**
     * Span count handed to the fragments; starts at 2, and the title bar button flips it between 2
     * and 3.
     */
    private int layoutType = 2;

    public static void start(Context context) {
        Intent starter = new Intent(context, CodeListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initData() {
        initTabData();
        setupTitleBar();
    }

    /**
     * Titles and fragments are kept in the same order, so index 0 is the character page and index
     * 1 the digit page.
     */
    private void initTabData() {
        tabTitles = new ArrayList<>();
        tabTitles.add("字符编码");
        tabTitles.add("数字编码");

        codeFragments = new ArrayList<>();
        codeFragments.add(LetterCodeFragment.newInstance(1));
        codeFragments.add(LetterCodeFragment.newInstance(2));
    }

    private void setupTitleBar() {
        baseTitleBar.showTabs(tabTitles);
        // Each tap flips `layoutType` and the icon together. For example, 2 becomes 3 with
        // `ic_code_show_type_2`, and a second tap restores 2 with `ic_code_show_type_1`.
        baseTitleBar.setRightImage(R.drawable.ic_code_show_type_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutType == 2){
                    layoutType = 3;
                    baseTitleBar.setRightImg(R.drawable.ic_code_show_type_2);
                } else if (layoutType == 3){
                    layoutType = 2;
                    baseTitleBar.setRightImg(R.drawable.ic_code_show_type_1);
                }
                // 同时更新左右相邻的页面
                if (viewPager.getCurrentItem() > 0) {
                    codeFragments.get(viewPager.getCurrentItem() - 1)
                            .updateSpanCount(layoutType);
                }
                // With two pages, page 0 updates page 1 and then itself, and page 1 updates page 0
                // and then itself, so both always get the new count.
                if (viewPager.getCurrentItem() < codeFragments.size() - 1) {
                    codeFragments.get(viewPager.getCurrentItem() + 1)
                            .updateSpanCount(layoutType);
                }
                // The current page is updated last, after the neighbours that the `ViewPager`
                // keeps created next to it.
                codeFragments.get(viewPager.getCurrentItem()).updateSpanCount(layoutType);
            }
        });
        initViewPager();
    }

    private void initViewPager() {
        // The tab row is driven by the pager, so its tabs follow the adapter's pages and titles.
        baseTitleBar.getTabMenu().setupWithViewPager(viewPager);
        baseTitleBar.setBgColor(R.color.transparent);
        tabAdapter = new CodeTabAdapter(getSupportFragmentManager(), codeFragments);
        viewPager.setAdapter(tabAdapter);

        // Assumes exactly two tabs exist once the adapter is set; each custom view shows the
        // matching entry of `tabTitles`.
        baseTitleBar.getTabMenu().getTabAt(0).setCustomView(tabAdapter.createLeftTabView());
        baseTitleBar.getTabMenu().getTabAt(1).setCustomView(tabAdapter.createRightTabView());
        // A zero height hides the selection underline, leaving the custom tab views as the only
        // look of the tabs.
        baseTitleBar.getTabMenu().setSelectedTabIndicatorHeight(0);

        // All three callbacks are empty, so tab selection itself triggers nothing here.
        baseTitleBar.getTabMenu().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Brings the neighbours of the newly selected page up to the current `layoutType`. The
            // selected page itself was already updated when it was a neighbour or by the button.
            @Override
            public void onPageSelected(int position) {
                // 同时更新左右相邻的页面
                if (viewPager.getCurrentItem() > 0) {
                    codeFragments.get(viewPager.getCurrentItem() - 1)
                            .updateSpanCount(layoutType);
                }
                if (viewPager.getCurrentItem() < codeFragments.size() - 1) {
                    codeFragments.get(viewPager.getCurrentItem() + 1)
                            .updateSpanCount(layoutType);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_code_list;
    }

    /**
     * Serves fragments from the shared list and keeps that list pointing at the instances the
     * `FragmentManager` really holds.
     */
    class CodeTabAdapter extends FragmentPagerAdapter {
        private List<LetterCodeFragment> fragments;
        private LayoutInflater inflater;

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may return a fragment the `FragmentManager` already has, for example
            // after the activity is recreated, rather than one from `getItem`.
            LetterCodeFragment fragment = (LetterCodeFragment) super.instantiateItem(container, position);
            // Writing that instance back into the shared list makes later `updateSpanCount` calls
            // reach the fragment on screen and not an unattached copy.
            fragments.set(position, fragment);
            return fragment;
        }

        /**
         * Holds the same list object as codeFragments, so the pager and the span updates reach the
         * same fragment instances.
         */
        public CodeTabAdapter(FragmentManager fm, List<LetterCodeFragment> fragmentList) {
            super(fm);
            this.fragments = fragmentList;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Returns the list entry as is; positions outside 0 to `size - 1` throw from `List.get`.
         */
        public BaseFragment getFragment(int position) {
            return fragments.get(position);
        }


        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        /**
         * Each call inflates a new view with no parent; the text comes from `tabTitles` index 0,
         * or index 1 in the right-hand version.
         */
        public View createLeftTabView() {
            inflater = LayoutInflater.from(CodeListActivity.this);
            View mView = inflater.inflate(R.layout.tab_code_left_item, null);

            TextView textView = mView.findViewById(R.id.tab_text_left);
            textView.setText(tabTitles.get(0));
            return mView;
        }

        public View createRightTabView() {
            inflater = LayoutInflater.from(CodeListActivity.this);
            View mView = inflater.inflate(R.layout.tab_code_right_item, null);

            TextView textView = mView.findViewById(R.id.tab_text_right);
            textView.setText(tabTitles.get(1));
            return mView;
        }

    }
}
