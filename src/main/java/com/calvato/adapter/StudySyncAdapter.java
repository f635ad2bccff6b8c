/*
 * Pages a ViewPager through one SyncCourseFragment per title. The constructor builds every
 * fragment up front and stores the fragment's index under the GRADE key as its argument. getItem
 * hands back the prebuilt fragment for a position. Page count and tab titles come from the same
 * titles array, so they always match the number of fragments.
 */
package com.calvato.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.ui.main.fragment.SyncCourseFragment;

import java.util.ArrayList;
import java.util.List;

public class StudySyncAdapter extends FragmentStatePagerAdapter {
    private List<SyncCourseFragment> fragments;
    private String[] titles;

    public StudySyncAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
        fragments = new ArrayList<>();
        LogUtil.logError("StudySyncAdapter", "初始化同步课");
        for (int i = 0; i < titles.length; i++) {
            SyncCourseFragment syncCourseFragment = new SyncCourseFragment();
            Bundle bundle = new Bundle();
            // The grade is the title's index, so the first title gets 0 and the second gets 1.
            bundle.putInt(CacheKey.GRADE.name(), i);
            syncCourseFragment.setArguments(bundle);
            fragments.add(syncCourseFragment);
            LogUtil.logError("StudySyncAdapter", "list:" + fragments.size());
        }
    }

    @Override
    public Fragment getItem(int position) {
        LogUtil.logError("StudySyncAdapter", "list:" + fragments.size() + ", position:" + position);
        // Returns the instance built in the constructor rather than creating one.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
