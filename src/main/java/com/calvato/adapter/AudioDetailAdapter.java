/*
 * Supplies a fixed two-page pager: page 0 is an intro fragment and page 1 a catalogue fragment,
 * each with a matching tab title.
 */
package com.calvato.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calvato.ui.audioplayer.fragment.AudioCatalogFragment;
import com.calvato.ui.audioplayer.fragment.AudioIntroFragment;

public class AudioDetailAdapter extends FragmentPagerAdapter {
    /**
     * Fixed at two, which keeps getPageTitle's index inside titles.
     */
    final int pageCount = 2;

    private Context context;
    private String[] titles = {"介绍", "目录"};

    public AudioDetailAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Fragments receive a 1-based page number, so page 0 gets 1 and page 1 gets 2; any
                // other position also yields a catalogue fragment.
                return AudioIntroFragment.newInstance(position + 1);
            case 1:
                return AudioCatalogFragment.newInstance(position + 1);
            default:
                return AudioCatalogFragment.newInstance(position + 1);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
