/*
 * Pages a ViewPager through one TopWinItemFragment per title, all created in the constructor. Each
 * fragment's argument bundle carries a GRADE value chosen from its title. For ordinary titles, the
 * bundle also carries the course type passed in. Page count and titles come from the titles array.
 * createTabView builds a custom tab label for a given title.
 */
package com.calvato.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.ui.main.fragment.TopWinItemFragment;

import java.util.ArrayList;
import java.util.List;

public class TopWinItemAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;
    private Context context;

    public TopWinItemAdapter(FragmentManager fm, Context context, String[] titles, String courseType) {
        super(fm);
        this.context = context;
        this.titles = titles;
        fragments = new ArrayList<>();
        LogUtil.logError("StudySyncAdapter", "初始化同步课");
        for (int i = 0; i < titles.length; i++) {
            Fragment syncCourseFragment = TopWinItemFragment.newInstance();
            Bundle bundle = new Bundle();
            // Two titles map to fixed negative grades instead of their index and get no course
            // type. For titles {"A", "轻课", "职业考证"}, the grades are 0, -1 and -2, and only the
            // first also carries courseType. Each title must be non-null because equals is called
            // on it.
            if (titles[i].equals("轻课")) {
                bundle.putInt(CacheKey.GRADE.name(), -1);
            } else if (titles[i].equals("职业考证")) {
                bundle.putInt(CacheKey.GRADE.name(), -2);
            } else {
                bundle.putInt(CacheKey.GRADE.name(), i);
                LogUtil.logInfo("subject:" + courseType);
                bundle.putString(CacheKey.COURSE_TYPE.name(), courseType);
            }
            syncCourseFragment.setArguments(bundle);
            fragments.add(syncCourseFragment);
            LogUtil.logError("TopWinItemFragment", "list:" + fragments.size());
        }
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list is caught here; its stack trace is printed and null is
        // returned.
        try {
            return fragments.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Inflates the tab layout and sets its text to the title; it does not attach the view to any
     * parent.
     */
    public View createTabView(String title) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_win_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tab_text_left);
        textView.setText(title);
        return view;
    }
}
