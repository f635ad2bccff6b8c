/*
 * Shows one item of a top list in a collapsing header over a tabbed pager. initData reads the
 * serialized "model" extra, and without it nothing is set up. The model's type picks the tab
 * titles. Those titles feed the pager adapter, so they must be chosen before initPager runs. The
 * tabs are added only after the pager and the tab strip are linked.
 */
package com.calvato.ui.main;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvato.R;
import com.calvato.adapter.TopWinItemAdapter;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.model.MainTopWinModel;

public class TopWinItemActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar          toolbar;
    @BindView(R.id.head_layout)
    LinearLayout     headLayout;
    @BindView(R.id.toolbar_tab)
    TabLayout        toolbarTab;
    @BindView(R.id.app_bar_layout)
    AppBarLayout     appBarLayout;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.main_vp_container)
    ViewPager        mViewPager;
    @BindView(R.id.tv_buy)
    TextView mBuyBtn;
    @BindView(R.id.ll_buy)
    LinearLayout mBuyLL;
    @BindView(R.id.coordinator_Layout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.tv_name)
    TextView mNameTV;
    @BindView(R.id.tv_sub_name)
    TextView mSubNameTV;

    private TopWinItemAdapter            pagerAdapter;

    String courseId;
    private MainTopWinModel topWinModel;
    /**
     * Defaults to one empty title, which is kept when the model's type is not 0, 1 or 2.
     */
    private String           tabTitles[] = new String[]{""};

    @Override
    protected void initData() {
        topWinModel = (MainTopWinModel) getIntent().getSerializableExtra("model");
        if(topWinModel!=null){
            initAppBar(topWinModel.getName());
            mSubNameTV.setText(topWinModel.getContent());
            mNameTV.setText(topWinModel.getName());
            // Types 0 and 2 hide the tab strip and use the model name as the single page title.
            // Type 1 keeps the tabs and has one page for each entry of R.array.study_grade.
            if(topWinModel.getType()==0){
                toolbarTab.setVisibility(View.GONE);
                tabTitles=new String[]{topWinModel.getName()};
                // The course id is read from an extra keyed by the name of CacheKey.COURSE_ID.
                courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
            }else if(topWinModel.getType()==1){
                tabTitles=getResources().getStringArray(R.array.study_grade);
                courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
            }else if (topWinModel.getType() == 2) {
                toolbarTab.setVisibility(View.GONE);
                tabTitles=new String[]{topWinModel.getName()};
                courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
            }

            initToolbar();

            initPager();
            linkTabsWithPager();

            // Adds one custom tab view per title, built by the adapter from the same titles array,
            // so tabs and pages line up.
            for(int i=0;i<tabTitles.length;i++) {
                toolbarTab.addTab(toolbarTab.newTab().setCustomView(pagerAdapter.createTabView(tabTitles[i])));
            }
        }
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here, because the toolbar was just set as the action
        // bar. Its up arrow finishes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    private void initAppBar(final String title) {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offsets run from 0 when the bar is fully expanded to negative values as it
                // collapses. For example, with a 400 px header the title appears once the offset
                // reaches -200, and the expanded title is made transparent.
                if (verticalOffset <= -headLayout.getHeight() / 2) {
                    collapsingToolbarLayout.setTitle(title);
                    collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
                    collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
                } else {
                    collapsingToolbarLayout.setTitle("");
                }
            }
        });
    }

    private void initPager() {
        String sub = getIntent().getStringExtra("subject");
        LogUtil.logInfo("subject:" + sub);

        pagerAdapter = new TopWinItemAdapter(getSupportFragmentManager(), this, tabTitles,sub);

        // ViewPager raises limits below 1 to 1, so the neighbouring pages are still kept.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(pagerAdapter);
    }

    private void linkTabsWithPager() {

        // Links the two both ways: swiping moves the tab indicator, and picking a tab moves the
        // pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(toolbarTab));
        toolbarTab.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_top_win_item;
    }

    /**
     * The subject extra is passed on to TopWinItemAdapter by initPager.
     */
    public static void start(Context context, MainTopWinModel model,String subject) {
        Intent intent = new Intent(context, TopWinItemActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("subject", subject);
        LogUtil.logInfo("subject:" + subject);
        context.startActivity(intent);
    }
}
