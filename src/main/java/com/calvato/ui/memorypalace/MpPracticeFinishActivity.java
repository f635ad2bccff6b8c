/*
 * Shows two tabs after a practice round: "我的答案" (my answer) and "正确答案" (correct answer). Each tab
 * holds a PracticeAnswerFragment built from the same "data" and "palazzoId" extras, with mode 0
 * for the first tab and 1 for the second. initData reads the extras and builds the titles and
 * fragments. It then shows the tabs on the inherited titleBar, links them to the pager and gives
 * both tabs custom views.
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
 * @Description：练习完成界面
 */
public class MpPracticeFinishActivity extends BaseActivity {
	/**
	 * eId is stored under the "palazzoId" key, which initData reads back.
	 */
	public static void start(Context context, String data, String eId) {
		Intent intent = new Intent(context, MpPracticeFinishActivity.class);
		intent.putExtra("data", data);
		intent.putExtra("palazzoId", eId);
		context.startActivity(intent);
	}
	@BindView(R.id.vp_pager) ViewPager viewPager;
	private List<String> tabTitles;
	private List<PracticeAnswerFragment> fragments;
	/**
	 * This tracks the pager's selected page and is set in onPageSelected.
	 */
	private int currentPage = 0;
	private MpPracticeFinishActivity.PracticeFinishPagerAdapter pagerAdapter;
	private String answerData;
	private String palaceId;
	/**
	 * createPages must run first. setupTitleBar and initPager read tabTitles and
	 * fragments, which stay null until it runs.
	 */
	@Override
    protected void initData() {
        titleBar.setBgColor(0);
        answerData = getIntent().getStringExtra("data");
        palaceId = getIntent().getStringExtra("palazzoId");
		// createPages needs answerData and palaceId, so the extras have to be read first.
		createPages();
		setupTitleBar();
	}
	private void setupTitleBar() {
		titleBar.showTabs(tabTitles);
		initPager();
	}
	private void initPager() {
		titleBar.getTabMenu().setupWithViewPager(viewPager);
		titleBar.setBgColor(R.color.transparent);
		// The adapter shares the fragments list built in createPages.
		pagerAdapter = new MpPracticeFinishActivity.PracticeFinishPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// The custom views are set after the adapter is attached, and they assume both tabs exist
		// by then.
		titleBar.getTabMenu().getTabAt(0).setCustomView(pagerAdapter.createMyAnswerTab());
		titleBar.getTabMenu().getTabAt(1).setCustomView(pagerAdapter.createCorrectAnswerTab());
		// A height of 0 hides the selected-tab indicator.
		titleBar.getTabMenu().setSelectedTabIndicatorHeight(0);
		titleBar.getTabMenu().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override public void onTabSelected(TabLayout.Tab tab) {}
			@Override public void onTabUnselected(TabLayout.Tab tab) {}
			@Override public void onTabReselected(TabLayout.Tab tab) {}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override public void onPageSelected(int position) {
				// Only this listener changes currentPage; the tab listener above ignores every
				// event.
				currentPage = position;
			}
			@Override public void onPageScrollStateChanged(int state) {}
		});
	}
	private void createPages() {
		tabTitles = new ArrayList<>();
		tabTitles.add("我的答案");
		tabTitles.add("正确答案");
		fragments = new ArrayList<>();
		// The modes 0 and 1 match the order of tabTitles, so each fragment sits under its own
		// title.
		fragments.add(PracticeAnswerFragment.newInstance(0, answerData, palaceId));
		fragments.add(PracticeAnswerFragment.newInstance(1, answerData, palaceId));
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_mp_practice_finish;
	}
	/**
	 * Serves the fixed fragment instances from the list it is given. Titles come from the
	 * activity's tabTitles, so the two lists must stay the same length.
	 */
	private class PracticeFinishPagerAdapter extends FragmentPagerAdapter {
		private List<PracticeAnswerFragment> fragments;
		private LayoutInflater inflater;
		public PracticeFinishPagerAdapter(FragmentManager fragmentManager, List<PracticeAnswerFragment> fragments) {
			super(fragmentManager);
			this.fragments = fragments;
		}
		@Override
		public int getCount() {
			return fragments.size();
		}
		public BaseFragment getFragment(int position) {
			return fragments.get(position);
		}
		@Override
		public Fragment getItem(int position) {
			// This returns the same instance on every call instead of creating a new fragment.
			return getFragment(position);
		}
		@Nullable @Override
		public CharSequence getPageTitle(int position) {
			return tabTitles.get(position);
		}
		/**
		 * Inflates the left tab layout with no parent and sets its text to the first title.
		 */
		public View createMyAnswerTab() {
			inflater = LayoutInflater.from(MpPracticeFinishActivity.this);
			View view = inflater.inflate(R.layout.tab_mp_left_item, null);
			TextView tab = (TextView) view.findViewById(R.id.tab_text_left);
			tab.setText(tabTitles.get(0));
			return view;
		}
		/**
		 * Inflates the right tab layout in the same way, with the second title.
		 */
		public View createCorrectAnswerTab() {
			inflater = LayoutInflater.from(MpPracticeFinishActivity.this);
			View view = inflater.inflate(R.layout.tab_mp_right_item, null);
			TextView tab = (TextView) view.findViewById(R.id.tab_text_right);
			tab.setText(tabTitles.get(1));
			return view;
		}
	}
}
