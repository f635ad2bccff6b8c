/*
 * Builds one WordListFragment per title in the constructor. Each fragment receives its index under
 * COURSE_TYPE and one of the response's two word lists under COURSE_DETAIL. The pager then fetches
 * the prebuilt fragments by position, with page count and titles taken from the titles array.
 */
package com.calvato.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.model.response.WordListResponse;
import com.calvato.ui.funnyword.wordlist.WordListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：单词列表fragmentPageAdapter
 */
public class WordListAdapter extends FragmentStatePagerAdapter {
    private List<WordListFragment> fragments;
    private String[] titles;

    public WordListAdapter(FragmentManager fm, String[] titles, WordListResponse response) {
        super(fm);
        this.titles = titles;
        fragments = new ArrayList<>();
        LogUtil.logError("WordListAdapter", "单词列表");
        for (int i = 0; i < titles.length; i++) {
            WordListFragment syncCourseFragment = new WordListFragment();
            Bundle bundle = new Bundle();
            // The index serves as the page's course type, 0 for the first page.
            bundle.putInt(CacheKey.COURSE_TYPE.name(), i);
            // Only the first page gets the finished list, and every later page gets the waiting
            // list. With three titles, pages 1 and 2 share the waiting list. The response must be
            // non-null whenever there is at least one title.
            if (i == 0) {
                bundle.putSerializable(CacheKey.COURSE_DETAIL.name(), response.getFinishList());
            } else {
                bundle.putSerializable(CacheKey.COURSE_DETAIL.name(), response.getWaitList());
            }
            syncCourseFragment.setArguments(bundle);
            fragments.add(syncCourseFragment);
            LogUtil.logError("WordListAdapter", "list:" + fragments.size());
        }
    }

    @Override
    public Fragment getItem(int position) {
        LogUtil.logError("StudySyncAdapter", "list:" + fragments.size() + ", position:" + position);
        // Returns the fragment built for this position in the constructor.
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
