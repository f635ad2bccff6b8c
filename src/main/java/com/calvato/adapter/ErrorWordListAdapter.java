/*
 * Pages between two fragments built in the constructor: an ErrorWordListFragment with COURSE_TYPE
 * 0 and data.getErrorList(), and an ErrorCollecListFragment with COURSE_TYPE 1 and
 * data.getCollectList(). getItem returns these instances by position, while the page count and the
 * titles come from the passed title array.
 */
package com.calvato.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calvato.common.base.BaseFragment;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.model.response.WordNoteListResponse;
import com.calvato.ui.funnyword.errorList.ErrorCollecListFragment;
import com.calvato.ui.funnyword.errorList.ErrorWordListFragment;

import java.util.ArrayList;
import java.util.List;

public class ErrorWordListAdapter extends FragmentStatePagerAdapter {

    private String[] titles;
    private List<BaseFragment> fragments;

    /**
     * data must be non-null; both lists go into their argument bundles under COURSE_DETAIL, and
     * COURSE_TYPE tells the two fragments apart.
     */
    public ErrorWordListAdapter(FragmentManager fm, String[] t, WordNoteListResponse data) {
        super(fm);
        titles = t;
        fragments = new ArrayList<>();
        LogUtil.logError("ErrorWordListAdapter","错词列表");
        ErrorWordListFragment fg1 = new ErrorWordListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CacheKey.COURSE_TYPE.name(), 0);
        bundle.putSerializable(CacheKey.COURSE_DETAIL.name(), data.getErrorList());
        fg1.setArguments(bundle);
        fragments.add(fg1);
        ErrorCollecListFragment fg2 = new ErrorCollecListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt(CacheKey.COURSE_TYPE.name(), 1);
        bundle2.putSerializable(CacheKey.COURSE_DETAIL.name(), data.getCollectList());
        fg2.setArguments(bundle2);
        fragments.add(fg2);
        LogUtil.logError("ErrorWordListAdapter","list:"+ fragments.size());
    }

    @Override
    public Fragment getItem(int position) {
        LogUtil.logError("ErrorWordListAdapter","list:"+ fragments.size()+", position:"+position);
        // Returns the same prebuilt instance on each call; only positions 0 and 1 exist, so t must
        // hold at most two titles.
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
