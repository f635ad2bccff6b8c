/*
 * Shows a course's detail screen: a collapsing header with cover, name and subtitle, a buy bar,
 * and a two-tab pager. initData wires the toolbar, the pager and the tabs, reads the course id
 * from the launching intent, then asks AudioDetailLoader for the detail, which answers through
 * showDetail. showDetail fills the header and hands the intro and catalog data to the pages as
 * EventBus messages instead of calling them. The course id read at start is also the one passed on
 * when the user buys.
 */
package com.calvato.ui.audioplayer.detail;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvato.R;
import com.calvato.adapter.AudioDetailAdapter;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.CommonUtils;
import com.calvato.common.util.LogUtil;
import com.calvato.model.AudioIntroMessage;
import com.calvato.model.response.AudioDetailResponse;
import com.calvato.ui.audioplayer.model.AudioCatalogInfo;
import com.calvato.ui.login.WelcomeActivity;
import com.calvato.ui.order.submit.SubmitOrderActivity;
import com.calvato.util.LoginUtils;

import org.greenrobot.eventbus.EventBus;

public class AudioDetailActivity extends BaseActivity implements AudioDetailView {


    @BindView(R.id.iv_cover)
    ImageView mCover;
    /**
     * Created in initPager before the tabs are linked, so the pager has its pages when the
     * listeners attach.
     */
    private AudioDetailAdapter adapter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.head_layout)
    RelativeLayout headLayout;
    @BindView(R.id.toolbar_tab)
    TabLayout toolbarTab;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.main_vp_container)
    ViewPager mViewPager;
    private String[] tabTitles = {"介绍","目录"};
    @BindView(R.id.tv_buy)
    TextView mBuyBtn;
    @BindView(R.id.ll_buy)
    LinearLayout mBuyLL;
    /**
     * Holds this activity both as context and as the view the result is sent back to.
     */
    private AudioDetailLoader loader;
    @BindView(R.id.coordinator_Layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.tv_name)
    TextView mNameTV;
    @BindView(R.id.tv_sub_name)
    TextView mSubNameTV;
    /**
     * Read from the intent in initData; null when the launcher put no such extra, and then the
     * load and the order screen get null too.
     */
    String courseId;//课程id
    @Override
    protected void initData() {
        initToolbar();
        initPager();
        linkTabsWithPager();
        loader = new AudioDetailLoader(this,this);

        // Tabs are added in array order, so tab i and pager page i follow each other through the
        // two listeners set up just before.
        for (int i=0; i<tabTitles.length; i++) {
            toolbarTab.addTab(toolbarTab.newTab().setText(tabTitles[i]));
        }
        CommonUtils.adjustTabLayoutMargins(AudioDetailActivity.this, toolbarTab, 0);


        courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        // The two pages register for the result events when the pager first lays them out, so the
        // detail is asked for only after that layout.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                loader.loadDetail(courseId);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_detail;
    }



    /**
     * Sets up the toolbar with a back button.
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioDetailActivity.this.finish();
            }
        });


    }
    /**
     * Adds a new listener on every call, so each successful showDetail attaches one more. The
     * title appears only once the bar has scrolled up by half the header height: with a 400 px
     * header, offsets from 0 to -199 clear it and -200 or below show it.
     */
    private void setupCollapseTitle(final String title) {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if(verticalOffset <= -headLayout.getHeight() / 2) {
                    collapsingToolbarLayout.setTitle(title);
                    // Making the expanded title transparent keeps it from showing over the header
                    // while the collapsed title is white.
                    collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
                    collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
                }else {
                    collapsingToolbarLayout.setTitle("");
                }
            }
        });

    }

    private void initPager() {
        adapter = new AudioDetailAdapter(getSupportFragmentManager(), this);
        mViewPager.setOffscreenPageLimit(0); // 不设置缓存的fragment个数的话默认为1
        mViewPager.setAdapter(adapter);
    }

    /**
     * Links the tabs with the view pager.
     */
    private void linkTabsWithPager() {
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(toolbarTab));
        // Together with the page listener above, this keeps tab and page selection in both
        // directions.
        toolbarTab.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }

    @Override
    public void showDetail(AudioDetailResponse response) {
        // On a null response or missing data only an error is logged; the screen keeps its empty
        // views and no messages reach the pages.
        if (response == null || response.getData() == null) {
            LogUtil.logError("response 为空");
        }else {
            AudioDetailResponse.AudioDetailData data = response.getData();
            setupCollapseTitle(data.getName());
            mNameTV.setText(data.getName());
            mSubNameTV.setText(data.getSubName());
            // A pay status of 1 hides the buy bar; any other value shows it with the price
            // followed by the buy label.
            if(data.getPayStatus() == 1) {
                mBuyLL.setVisibility(View.GONE);
            }else {
                mBuyLL.setVisibility(View.VISIBLE);
                mBuyBtn.setText(data.getPrice()+"立即购买");
            }

            Glide.with(this).load(data.getCoverWeight()).into(mCover);
            AudioIntroMessage introMessage = new AudioIntroMessage();
            introMessage.setTeacherInfo(data.getTeacherDesc());
            introMessage.setImgs(data.getImageList());
            // EventBus delivers this to the subscribers registered for the message type at the
            // time of posting; nothing is kept here for a page that subscribes later.
            EventBus.getDefault().post(introMessage);

            AudioCatalogInfo catalogInfo = new AudioCatalogInfo();
            catalogInfo.setClassMessage(data.getClassList());
            catalogInfo.setPayStatus(data.getPayStatus());
            EventBus.getDefault().post(catalogInfo);

        }

    }


    @OnClick(R.id.ll_buy)
    public void click(View view) {
        switch (view.getId()) {


            case R.id.ll_buy:
                // A user who isn't logged in is sent to the welcome screen and the order screen is
                // not opened.
                if(!LoginUtils.isLogin()) {
                    WelcomeActivity.start(getApplicationContext());
                    return;
                }

                openWithCourseId(SubmitOrderActivity.class);
                break;
        }
    }



    /**
     * Puts the course id under the same key initData read it from, so the next screen finds it the
     * same way.
     */
    private void openWithCourseId(Class targetActivity) {
        Intent intent = new Intent(this, targetActivity);
        intent.putExtra(CacheKey.COURSE_ID.name(), courseId);
        startActivity(intent);
    }


}
