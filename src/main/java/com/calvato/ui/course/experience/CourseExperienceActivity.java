/*
 * Shows a trial course's detail screen. initData asks the presenter for the course by the id in
 * the launching intent, and showDetail, which the presenter calls back, fills the text fields, buy
 * bar, video player, unit list and comment list, then wires the anchor tabs. The three tabs map by
 * index to three sections of the scroll view: a touch-driven scroll moves the tab indicator, and
 * picking a tab scrolls to its section. The player's rotation helper stays off until the video is
 * prepared, and the lifecycle callbacks pause, release and rotate whichever player is current,
 * inline or fullscreen. Comment and buy taps need a loaded course and a logged-in user, and pass
 * the course id on to the next screen.
 */
package com.calvato.ui.course.experience;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.calvato.R;
import com.calvato.callback.BooleanCallback;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.imageLoader.glide.ImageLoaderManager;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.CommonUtils;
import com.calvato.common.util.DensityUtil;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.model.CommentModel;
import com.calvato.model.UnitModel;
import com.calvato.model.response.DetailResponse;
import com.calvato.ui.audioplayer.service.AudioPlayer;
import com.calvato.ui.comment.CourseCommentActivity;
import com.calvato.ui.login.WelcomeActivity;
import com.calvato.ui.order.submit.SubmitOrderActivity;
import com.calvato.ui.widget.CircleImageView;
import com.calvato.util.LoginUtils;
import com.calvato.util.ToastUtils;
import com.calvato.video.CustomOrientationUtils;
import com.calvato.video.StandardLayoutVideo;
import com.calvato.video.custom.MyGSYVideoOptionBuilder;
import com.calvato.video.custom.MyGSYVideoPlayer;
import com.calvato.widget.AnchorScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：体验课详情
 */

public class CourseExperienceActivity extends BaseActivity implements CourseExperienceView {

    @BindView(R.id.detail_player)
    StandardLayoutVideo detailPlayer;
    @BindView(R.id.activity_detail_player)
    RelativeLayout activityDetailPlayer;
    @BindView(R.id.view_top)
    View view_top;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.ll_intro_teacher)
    LinearLayout ll_intro_teacher;
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    @BindView(R.id.ll_unit)
    LinearLayout ll_unit;
    @BindView(R.id.tab_layout_top)
    TabLayout topTablayouts;
    @BindView(R.id.tv_course_teacher)
    TextView mCourseTeacher;
    @BindView(R.id.tv_course_intro)
    TextView mCourseIntro;
    @BindView(R.id.tv_course_gain)
    TextView mCourseGain;
    @BindView(R.id.tv_course_people)
    TextView mCoursePeople;
    @BindView(R.id.tv_paid_num)
    TextView mPaidNum;
    @BindView(R.id.tv_class_num)
    TextView mClassNum;
    @BindView(R.id.post_detail_nested_scroll)
    AnchorScrollView mSrollView;
    @BindView(R.id.tv_more_comment)
    TextView moreComment;
    @BindView(R.id.tv_price)
    TextView mPrice;
    @BindView(R.id.rl_bottom_buy)
    RelativeLayout mBottomBuy;
    @BindView(R.id.ll_no_msg)
    LinearLayout mNoMsg;

    private CustomOrientationUtils orientationUtils;
    /**
     * Set in onPrepared. It gates both the rotation handling in onConfigurationChanged and the
     * player release in onDestroy.
     */
    private boolean videoPrepared;
    /**
     * Set in onPause and cleared in onResume. While it is true, onConfigurationChanged stops
     * forwarding rotation to the player.
     */
    private boolean paused; //whether pause the video
    private CourseExperiencePresenter presenter;
    /**
     * The order must match anchorLayouts, because a tab's index is used directly as the index of
     * the section it scrolls to.
     */
    private String[] tabTitles = new String[]{"介绍", "课程", "留言"};
    private ArrayList<LinearLayout> anchorLayouts; //每个部分所在的Layout
    /**
     * True from the first touch on the scroll view until a tab is picked. onScrolled syncs the
     * indicator only while it is true, so scrolls caused by tab picks don't move the indicator
     * back.
     */
    private boolean touchScrolling; //the mScrollView scrolling triggered by touching
    /**
     * The last index passed to scrollToTab. It starts at 0, matching the first tab.
     */
    private int currentTabIndex;
    /**
     * Filled from the response in bindDetail. It is sent with the like requests and passed to the
     * screens opened by openWithCourseId.
     */
    private String courseId;

    /**
     * Creates the presenter with this activity as both context and view, so the detail answer
     * comes back through showDetail.
     */
    @Override
    protected void initData() {

        presenter = new CourseExperiencePresenter(this, this);

        // The course id arrives under CacheKey.COURSE_ID, the same key openWithCourseId uses when
        // forwarding it.
        String stringExtra = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        // If the extra is absent, null is sent on as the course id.
        presenter.requestCourseDetail(stringExtra);

    }

    /**
     * The presenter passes null for every failure: a network error, a status other than 1, or
     * missing data. Null only shows a toast, leaving the screen unfilled and busy unchanged.
     */
    @Override
    public void showDetail(DetailResponse detailResponse) {

        if (detailResponse == null) {
            ToastUtils.show(this, "课程获取失败");
            return;
        }

        // Setting busy before binding lets onClick act on the comment and buy taps from now on.
        busy = true;

        bindDetail(detailResponse);

    }

    /**
     * Fills the screen from the response data. It relies on getData() being non-null, which the
     * presenter checks before calling showDetail.
     */
    private void bindDetail(DetailResponse detailResponse) {

        // Resets the COURSE_LIKE_SHOW flag for this screen; onDestroy removes it again.
        PrefsUtil.put(getApplicationContext(), CacheKey.COURSE_LIKE_SHOW.name(), false);

        courseId = detailResponse.getData().getId();

        mCourseTeacher.setText(detailResponse.getData().getContentTeacher());
        mCourseIntro.setText(detailResponse.getData().getContentSpecial());
        mCourseGain.setText(detailResponse.getData().getContentGain());
        mCoursePeople.setText(detailResponse.getData().getContentPeople());
        mPaidNum.setText(detailResponse.getData().getPayNum() + "");
        mClassNum.setText(detailResponse.getData().getClassNum() + "");
        // Shows the number of comments followed by a suffix, counting a null list as 0; three
        // comments give 3 plus the suffix.
        moreComment.setText((detailResponse.getData().getCommentList() == null ? 0 : detailResponse.getData().getCommentList().size()) + "条");

        // A pay status of 1 hides the buy bar. Any other value shows it with the price followed by
        // the buy label.
        if (detailResponse.getData().getPayStatus() == 1) {
            mBottomBuy.setVisibility(View.GONE);
        } else {
            mBottomBuy.setVisibility(View.VISIBLE);
            mPrice.setText(detailResponse.getData().getPrice() + "立即购买");
        }

        final String videoUrl = detailResponse.getData().getVideoUrl();
        // This view becomes the player's thumbnail through setThumbImageView below.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        loadCoverImage(imageView, detailResponse.getData().getCoverWeight());

        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.VISIBLE);
        // Calls the base class's onBackPressed directly, so this back button skips the fullscreen
        // handling in this class's own onBackPressed.
        detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseExperienceActivity.super.onBackPressed();
            }
        });

        //外部辅助的旋转，帮助全屏
        orientationUtils = new CustomOrientationUtils(this, detailPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        // Checked once, at bind time. The wifi warning is requested only when the device is not on
        // wifi.
        boolean isWifi = NetworkUtils.isWifiConnected(getApplicationContext());

        MyGSYVideoOptionBuilder gsyVideoOption = new MyGSYVideoOptionBuilder();
        gsyVideoOption.setThumbImageView(imageView)
                .setNeedShowWifiTip(!isWifi)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(videoUrl)
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    // Rotation is turned on only here. Until the video is prepared,
                    // orientationUtils stays disabled and onConfigurationChanged ignores rotation.
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        LogUtil.logError("***** onPrepared **** " + objects[0]);
                        LogUtil.logError("***** onPrepared **** " + objects[1]);
                        super.onPrepared(url, objects);
                        orientationUtils.setEnable(true);
                        videoPrepared = true;
                    }

                    // Going fullscreen stops the shared AudioPlayer and hides the audio bar, so
                    // audio does not keep playing under the video.
                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        LogUtil.logError("***** onEnterFullscreen **** " + objects[0]);
                        LogUtil.logError("***** onEnterFullscreen **** " + objects[1]);
                        //音频停止
                        AudioPlayer.getInstance().stop();
                        audioController.hideBar();
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        LogUtil.logError("***** onQuitFullscreen **** " + objects[0]);
                        LogUtil.logError("***** onQuitFullscreen **** " + objects[1]);
                        //返回普通屏幕
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
            // Locking the screen disables the rotation helper and unlocking re-enables it, so a
            // locked player does not follow device rotation.
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        })
                .setLikeClickListener(new BooleanCallback() {
                    // Forwards the player's like toggle to the server with the current courseId.
                    // True is sent as status 1 and false as status 0.
                    @Override
                    public void call(Boolean aBoolean) {
                        presenter.likeCourse(courseId, aBoolean);
                    }
                })
                .setGSYVideoProgressListener(new GSYVideoProgressListener() {

                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                        LogUtil.logError(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
                    }
                }).build(detailPlayer);

        // Replaces the player's own fullscreen click. The helper first sets the orientation, then
        // the player opens its fullscreen window.
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调整旋转方向
                orientationUtils.resolveByClick();
                //实现横屏全屏显示
                detailPlayer.startWindowFullscreen(CourseExperienceActivity.this, true, true);
            }
        });

        showUnits(detailResponse.getData().getUnitList());
        showComments(detailResponse.getData().getCommentList());

        initAnchorTabs();

    }

    //课程留言
    private void showComments(List<CommentModel> commentList) {

        if (commentList == null || commentList.size() == 0) {
            mNoMsg.setVisibility(View.VISIBLE);
            return;
        }

        mNoMsg.setVisibility(View.GONE);

        for (int i = 0; i < commentList.size(); i++) {

            final CommentModel comment = commentList.get(i);

            View commentView = View.inflate(getApplicationContext(), R.layout.layout_course_exp_comment_item, null);

            CircleImageView userImage = (CircleImageView) commentView.findViewById(R.id.user_image);
            TextView userName = (TextView) commentView.findViewById(R.id.tv_user_name);
            final TextView goodView = (TextView) commentView.findViewById(R.id.tv_user_good);
            TextView contentView = (TextView) commentView.findViewById(R.id.tv_comment);
            TextView courseNameView = (TextView) commentView.findViewById(R.id.tv_course_name);
            TextView courseTimeView = (TextView) commentView.findViewById(R.id.tv_course_time);

            ImageLoaderManager.newConfigBuilder(getApplicationContext())
                    .load(comment.getUserImage())
                    .placeholder(R.color.place_holder_color) //占位符
                    .into(userImage);
            userName.setText(comment.getUserName());
            goodView.setText(comment.getGoodNum() + "");
            goodView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Liking needs a login. A logged-out tap opens the welcome screen without
                    // changing the count.
                    if (!LoginUtils.isLogin()) {
                        WelcomeActivity.start(getApplicationContext());
                        return;
                    }

                    // The shown count is derived from the model value, which is never changed.
                    // With goodNum 5, a first tap selects and shows 6, and a second tap deselects
                    // and shows 5.
                    goodView.setSelected(!goodView.isSelected());
                    if (goodView.isSelected()) {
                        goodView.setText((comment.getGoodNum() + 1) + "");
                    } else {
                        goodView.setText(comment.getGoodNum() + "");
                    }

                    //点赞
                    presenter.likeComment(comment.getId(), goodView.isSelected());

                }
            });
            contentView.setText(comment.getContent());
            courseNameView.setText(comment.getUnitName() + " | " + comment.getClassName());
            courseTimeView.setText(comment.getCommentTime());

            //评论
            ll_comment.addView(commentView);

        }

    }

    /**
     * Receives the outcome of both the comment and course like requests. It leaves the toggled UI
     * state as it is.
     */
    @Override
    public void showLikeState(boolean ok) {

    }

    //系列课程
    private void showUnits(List<UnitModel> unitList) {

        for (int i = 0; i < unitList.size(); i++) {

            final UnitModel unitModel = unitList.get(i);

            View unitView = View.inflate(getApplicationContext(), R.layout.layout_course_unit_item, null);

            TextView unitName = (TextView) unitView.findViewById(R.id.tv_unit_name);
            TextView classTotal = (TextView) unitView.findViewById(R.id.tv_class_total);
            View viewDivider = unitView.findViewById(R.id.view_divider);

            unitName.setText(unitModel.getName());
            classTotal.setText(unitModel.getClassNum() + "课时");
            // For three units, i == 2 hides only the last divider, so dividers appear only between
            // rows.
            if (i == unitList.size() - 1) {
                viewDivider.setVisibility(View.GONE);
            }

            ll_unit.addView(unitView);

        }

    }

    /**
     * Both taps are ignored until showDetail has loaded a course (busy). A logged-out user is sent
     * to the welcome screen instead; otherwise the comment screen or the order screen opens with
     * the course id.
     */
    @OnClick({R.id.tv_more_comment, R.id.rl_bottom_buy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more_comment: //留言
                if (!busy) return;
                if (!LoginUtils.isLogin()) {
                    WelcomeActivity.start(getApplicationContext());
                    return;
                }
                openWithCourseId(CourseCommentActivity.class);
                break;
            case R.id.rl_bottom_buy: //去支付

                if (!busy) return;

                if (!LoginUtils.isLogin()) {
                    WelcomeActivity.start(getApplicationContext());
                    return;
                }
                openWithCourseId(SubmitOrderActivity.class);

                break;
        }
    }

    /**
     * Starts the given activity from this one, carrying courseId as its only extra.
     */
    private void openWithCourseId(Class activity) {

        Intent intent = new Intent(this, activity);
        intent.putExtra(CacheKey.COURSE_ID.name(), courseId);
        startActivity(intent);

    }

    /**
     * Loads the cover into the thumbnail view, showing a plain color placeholder while it fetches.
     */
    private void loadCoverImage(ImageView imageView, String url) {
        ImageLoaderManager.newConfigBuilder(this)
                .load(url)
                .placeholder(R.color.place_holder_color) //占位符
                .into(imageView);
    }

    /**
     * Links the three tabs and the three section layouts in both directions. A touch-driven scroll
     * moves the indicator to the section on screen, and a picked tab scrolls its section into
     * place.
     */
    private void initAnchorTabs() {

        //锚点
        anchorLayouts = new ArrayList<>();
        anchorLayouts.add(ll_intro_teacher);
        anchorLayouts.add(ll_unit);
        anchorLayouts.add(ll_comment);

        for (int i = 0; i < tabTitles.length; i++) {
            topTablayouts.addTab(topTablayouts.newTab().setText(tabTitles[i]));
        }

        // Returning false leaves the touch to the scroll view. The listener only records that
        // scrolling now comes from the user.
        mSrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    touchScrolling = true;
                }
                return false;
            }
        });

        mSrollView.setCallbacks(new AnchorScrollView.ScrollListener() {
            @Override
            public void onScrolled(int l, int y, int oldl, int oldt) {
                if (touchScrolling) {
                    LogUtil.logError("y", y + "");

                    // Walks from the last section upward, so the first match is the lowest section
                    // whose top has reached the 250dp band. With tops 0, 800 and 1600 px and 250dp
                    // as 750 px, y = 100 gives 850, which passes 790 but not 1590, so tab 1 is
                    // shown.
                    for (int i = tabTitles.length - 1; i >= 0; i--) {

                        //获取全局滚动偏移，不断检测判断位置
                        if ((y + DensityUtil.dp2px(getApplicationContext(), 250.0F)) > anchorLayouts.get(i).getTop() - 10) {

                            LogUtil.logError(" top: " + anchorLayouts.get(i).getTop());

                            scrollToTab(i);

                            break;

                        }
                    }
                }
            }

        });

        //选择Tab，滚动到不同位置
        topTablayouts.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clearing touchScrolling stops the scroll below from moving the indicator again
                // until the next touch.
                touchScrolling = false;
                // Places the section's top 250dp below the top of the scroll view, the same offset
                // onScrolled uses. A section at 1600 px, with 250dp as 750 px, scrolls to 850.
                int scrollTop = anchorLayouts.get(tab.getPosition()).getTop() - DensityUtil.dp2px(getApplicationContext(), 250.0F);
                LogUtil.logError("topTablayouts mSrollView top", scrollTop + "");
                mSrollView.scrollTo(0, scrollTop);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Picking the current tab again scrolls to its section again.
                onTabSelected(tab);
            }
        });
        CommonUtils.adjustTabLayoutMargins(this, topTablayouts, 0);

    }

    /**
     * Moves the indicator only when the index changes. setScrollPosition moves the indicator
     * without selecting the tab, so onTabSelected does not fire and no scroll is triggered back.
     */
    private void scrollToTab(int tabIndex) {
        if (currentTabIndex != tabIndex) {
            topTablayouts.setScrollPosition(tabIndex, 0, true);
        }
        currentTabIndex = tabIndex;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_experience;
    }

    /**
     * Leaves fullscreen first. If GSYVideoManager.backFromWindowFull(this) returns true, the press is consumed and the activity
     * stays open.
     */
    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Pauses the current player, fullscreen or inline, before the base pause. The paused flag then
     * blocks rotation until onResume.
     */
    @Override
    public void onPause() {
        currentVideoPlayer().onVideoPause();
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    /**
     * Clears the COURSE_LIKE_SHOW flag set in bindDetail and releases the player only if it was
     * prepared. It also detaches the rotation helper's listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        PrefsUtil.remove(getApplicationContext(), CacheKey.COURSE_LIKE_SHOW.name());

        if (videoPrepared) {
            currentVideoPlayer().release();
        }

        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    /**
     * Returns the fullscreen player while one exists, otherwise the inline player, so pause and
     * release reach the one on screen.
     */
    private MyGSYVideoPlayer currentVideoPlayer() {
        if (detailPlayer.getFullWindowPlayer() != null) {
            return detailPlayer.getFullWindowPlayer();
        }
        return detailPlayer;
    }

    /**
     * Passes the new configuration, together with orientationUtils, on to the inline player.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation reaches the player only after it is prepared and while the screen is not paused.
        if (videoPrepared && !paused) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

}
