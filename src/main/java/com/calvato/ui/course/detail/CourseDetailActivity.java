/*
 * Shows one course's video, likes, comments and mind map image. initData reads the course id from
 * the intent and asks CourseDetailModel to load it. The model answers through the
 * CourseDetailCallback methods, and onClassDetailLoaded stores the response in courseDetail and
 * calls showCourseDetail, which fills the views, sets busy and configures the player. Like toggles
 * are shown at once and corrected in onCourseLiked. Player callbacks mark study spans in
 * playStartTime, and stop, completion and onPause report each span through recordStudyTime.
 */
package com.calvato.ui.course.detail;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.calvato.R;
import com.calvato.adapter.CommentAdapter;
import com.calvato.callback.BooleanCallback;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.imageLoader.glide.ImageLoaderManager;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.CommentModel;
import com.calvato.model.request.StudyTimeRequest;
import com.calvato.model.response.ClassDetailResponse;
import com.calvato.ui.audioplayer.service.AudioPlayer;
import com.calvato.ui.course.CommentActivity;
import com.calvato.ui.login.WelcomeActivity;
import com.calvato.ui.picture.PictureDetailsActivity;
import com.calvato.ui.widget.RoundImageView;
import com.calvato.util.DateUtils;
import com.calvato.util.LoginUtils;
import com.calvato.util.ToastUtils;
import com.calvato.video.CustomOrientationUtils;
import com.calvato.video.StandardLayoutVideo;
import com.calvato.video.custom.MyGSYVideoOptionBuilder;
import com.calvato.video.custom.MyGSYVideoPlayer;

import java.util.List;

public class CourseDetailActivity extends BaseActivity implements CourseDetailCallback {
    @BindView(R.id.detail_player)
    StandardLayoutVideo detailPlayer;
    @BindView(R.id.activity_detail_player)
    RelativeLayout activityDetailPlayer;
    @BindView(R.id.tv_like)
    TextView mLikeTv;
    @BindView(R.id.tv_comment)
    TextView mCommentTV;
    @BindView(R.id.tv_course_name)
    TextView mCourseNameTV;
    @BindView(R.id.tv_intro)
    TextView mIntroTv;
    @BindView(R.id.tv_course_intro_content)
    TextView mIntroContentTv;
    @BindView(R.id.riv_mind_mapping)
    RoundImageView mMindRIV;
    @BindView(R.id.ll_bottom_cache)
    LinearLayout mBotttomCache;
    @BindView(R.id.ll_top_tab)
    LinearLayout ll_top_tab;
    @BindView(R.id.post_detail_nested_scroll)
    NestedScrollView postDetailNestedScroll;

    /**
     * Set in onPrepared; gates rotation handling in onConfigurationChanged and the player release
     * in onDestroy.
     */
    private boolean isVideoReady;
    /**
     * True between onPause and onResume, so rotation is ignored while the screen is in the
     * background.
     */
    private boolean isPaused;
    private CustomOrientationUtils orientationUtils;
    /**
     * Built on the first showCommentDialog call and reused afterwards, so its count and list come
     * from the detail loaded at that first call.
     */
    Dialog commentDialog;
    CourseDetailModel presenter;
    ClassDetailResponse courseDetail;
    /**
     * Epoch milliseconds of the last start or resume; 0 means no span is being timed.
     */
    long playStartTime;

    @Override
    protected void initData() {
        // The activity is passed both as context and as the callback that receives every load and
        // like result.
        presenter = new CourseDetailModel(this, this);
        // The id is read under the key COURSE_ID.name(); the answer arrives later in
        // onClassDetailLoaded.
        String courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        presenter.loadClassDetail(courseId);
    }

    /**
     * 显示底部弹窗
     */
    private void showCommentDialog() {
        // The dialog and its contents are built only once.
        if (commentDialog == null) {
            LogUtil.logError("showCommentDialog");
            commentDialog = new Dialog(this, R.style.CommentDialog);
            LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_comment, null);
            TextView commentTotal = view.findViewById(R.id.tv_comment_total);
            TextView noMsgTV = view.findViewById(R.id.tv_no_msg);
            // Reads courseDetail, which is set because the comment click returns early until busy
            // is set.
            commentTotal.setText("留言精选" + " (" + courseDetail.getData().getCommentNum() + ")");
            ListView lvComment = view.findViewById(R.id.lv_comment_content);
            view.findViewById(R.id.iv_extand).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentDialog.dismiss();
                }
            });

            view.findViewById(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {//评论
                @Override
                public void onClick(View view) {
                    // Users who are not logged in go to the welcome screen instead of the comment
                    // editor.
                    if (!LoginUtils.isLogin()) {
                        WelcomeActivity.start(App.getAppContext());
                        return;
                    }
                    Intent intent = new Intent(CourseDetailActivity.this, CommentActivity.class);
                    // Passes this course's id so CommentActivity knows which course the comment is
                    // for.
                    intent.putExtra(CacheKey.COURSE_ID.name(), courseDetail.getData().getId());
                    startActivity(intent);
                }
            });

            List<CommentModel> commentList = courseDetail.getData().getCommentList();
            // The adapter is set even for a null or empty list; the visibility swap below decides
            // whether the list or the empty message shows.
            lvComment.setAdapter(new CommentAdapter(commentList, presenter));
            if (commentList == null || commentList.size() == 0) {
                noMsgTV.setVisibility(View.VISIBLE);
                lvComment.setVisibility(View.GONE);
            } else {
                noMsgTV.setVisibility(View.GONE);
                lvComment.setVisibility(View.VISIBLE);
            }

            commentDialog.setContentView(view);
            Window window = commentDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            // Full screen width and a height that ends at the top tab's screen position.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = getResources().getDisplayMetrics().widthPixels; //设置宽度为屏幕全宽
            //设置高度为屏幕高度 - titleBar高度
            int topTabLocation[] = new int[2];
            ll_top_tab.getLocationOnScreen(topTabLocation);
            // With a 1920-pixel-high display and the top tab at y 300, the dialog is 1620 pixels
            // high.
            lp.height = getResources().getDisplayMetrics().heightPixels - topTabLocation[1];
            // Touches outside don't dismiss the dialog, but the back key does.
            commentDialog.setCanceledOnTouchOutside(false);
            commentDialog.setCancelable(true);
        }
        commentDialog.show();
    }

    @Override
    public void onClassDetailLoaded(ClassDetailResponse response) {
        // On a null response showCourseDetail is not run, so courseDetail and busy are left
        // unchanged.
        if (response == null) {
            ToastUtils.showToast(this, "课程获取失败");
            return;
        }
        this.courseDetail = response;
        showCourseDetail();
    }

    @Override
    public void onCourseLiked(boolean isSuccess, boolean isLike) {
        LogUtil.logError("updateCourseLikeStatus: isSucc:" + isSuccess + ", isGood:" + isLike);
        if (!isSuccess) {
            // Reverts the optimistic toggle. The text follows the restored state.
            mLikeTv.setSelected(!mLikeTv.isSelected());
            showLikeCount(mLikeTv.isSelected());
        } else {
            // The confirmed state goes to preferences under COURSE_Like_status; onDestroy removes
            // it again.
            PrefsUtil.put(getApplicationContext(), CacheKey.COURSE_Like_status.name(), isLike);
            mLikeTv.setSelected(isLike);
            // getGoodNum already includes this user's like when getIsClickGood() is 1. With
            // goodNum 10 that shows 10 when liked and 9 when not; with the flag 0 it shows 11 and
            // 10, matching showLikeCount.
            if (courseDetail.getData().getIsClickGood() == 1) {
                if (isLike) {
                    mLikeTv.setText("" + courseDetail.getData().getGoodNum());
                } else {
                    mLikeTv.setText("" + (courseDetail.getData().getGoodNum() - 1));
                }
            } else {
                if (isLike) {
                    mLikeTv.setText("" + (1 + courseDetail.getData().getGoodNum()));
                } else {
                    mLikeTv.setText("" + courseDetail.getData().getGoodNum());
                }
            }
        }
    }

    private void showLikeCount(boolean liked) {
        // base is the count without this user's like: goodNum 10 with getIsClickGood() 1 gives 9,
        // so liked shows 10 and unliked shows 9.
        int base = courseDetail.getData().getGoodNum() - (courseDetail.getData().getIsClickGood() == 1 ? 1 : 0);
        mLikeTv.setText("" + (liked ? base + 1 : base));
    }

    @Override
    public void onCommentLiked(boolean isSuccess) {
    }

    @Override
    public void onStudyTimeSaved(boolean isSucc) {
    }

    private void showCourseDetail() {
        String url = courseDetail.getData().getVideoUrl();
        // An ImageView made in code holds the cover as the player's thumbnail.
        ImageView imageView = new ImageView(this);
        loadCover(imageView, courseDetail.getData().getCover());
        boolean isLike = courseDetail.getData().getIsClickGood() == 1;
        // Both preference keys are cleared again in onDestroy.
        PrefsUtil.put(getApplicationContext(), CacheKey.COURSE_LIKE_SHOW.name(), true);
        PrefsUtil.put(getApplicationContext(), CacheKey.COURSE_Like_status.name(), isLike);
        mLikeTv.setText("" + courseDetail.getData().getGoodNum());
        mLikeTv.setSelected(isLike);
        mCommentTV.setText("" + courseDetail.getData().getCommentNum());
        mCourseNameTV.setText(courseDetail.getData().getName());
        mIntroTv.setText(courseDetail.getData().getDescribe());
        mIntroContentTv.setText(courseDetail.getData().getImportant());

        // Skips the mind map load if the activity was destroyed before the response arrived; the
        // load uses the application context.
        if (!isDestroyed()) {
            Glide.with(App.getAppContext())
                    .load(courseDetail.getData().getMindImage())
                    .placeholder(R.color.place_holder_color).into(mMindRIV);
        }

        // Enables the like, comment and mind map clicks, which read courseDetail.
        busy = true;

        initPlayerBackButton();
        // Rotation stays off until onPrepared turns it on, so fullscreen can't start before the
        // video is ready.
        orientationUtils = new CustomOrientationUtils(this, detailPlayer);

        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        // The network tip shows only when not on Wi-Fi; its text is set at the end of this method.
        boolean isNeedShowTip = !NetworkUtils.isWifiConnected(getApplicationContext());
        com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack videoCallback = new com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                // Reads objects[0] and objects[1], so the player must pass at least two extras
                // here and in the fullscreen callbacks.
                Debuger.printfError("***** onPrepared **** " + objects[0]);
                Debuger.printfError("***** onPrepared **** " + objects[1]);
                super.onPrepared(url, objects);
                //开始播放了才能旋转和全屏
                orientationUtils.setEnable(true);
                isVideoReady = true;
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
                super.onClickStartThumb(url, objects);
                LogUtil.logError("GSYSampleCallBack", "onClickStartThumb");
                // Each start or resume callback restarts the timed span from now.
                playStartTime = System.currentTimeMillis();
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                super.onClickStartIcon(url, objects);
                playStartTime = System.currentTimeMillis();
                LogUtil.logError("GSYSampleCallBack", "onClickStartIcon");
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                super.onClickResume(url, objects);
                playStartTime = System.currentTimeMillis();
                LogUtil.logError("GSYSampleCallBack", "onClickResume");
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                super.onClickResumeFullscreen(url, objects);
                playStartTime = System.currentTimeMillis();
                LogUtil.logError("GSYSampleCallBack", "onClickResumeFullscreen");
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                super.onClickStop(url, objects);
                long end = System.currentTimeMillis();
                // Reports the span from the last start or resume to now, then clears the marker so
                // onPause does not report it again.
                recordStudyTime(playStartTime, end);
                playStartTime = 0L;
                LogUtil.logError("GSYSampleCallBack", "onClickStop");
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                super.onClickStopFullscreen(url, objects);
                long end = System.currentTimeMillis();
                recordStudyTime(playStartTime, end);
                playStartTime = 0L;
                LogUtil.logError("GSYSampleCallBack", "onClickStopFullscreen");
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                LogUtil.logError("***** onEnterFullscreen **** " + objects[0]);
                LogUtil.logError("***** onEnterFullscreen **** " + objects[1]);

                // Entering fullscreen stops the separate audio player and hides its bar, so only
                // the video plays.
                AudioPlayer.getInstance().stop();
                audioController.hideBar();
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                long end = System.currentTimeMillis();
                recordStudyTime(playStartTime, end);
                playStartTime = 0L;
                LogUtil.logError("GSYSampleCallBack", "onAutoComplete");
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
                if (orientationUtils != null) {
                    // Returns the screen to portrait after leaving fullscreen.
                    orientationUtils.backToProtVideo();
                }
            }
        };

        // The chained options are applied to detailPlayer by build(detailPlayer) at the end.
        new MyGSYVideoOptionBuilder().setThumbImageView(imageView)
                .setNeedShowWifiTip(isNeedShowTip)
                .setIsTouchWiget(true)  // 可以拖动进度
                .setRotateViewAuto(false)   // 不自动旋转
                .setLockLand(false) // 不需要自动横屏
                .setAutoFullWithSize(true)  // 自动全屏
                .setShowFullAnimation(false)    // 不显示全屏动画
                .setNeedLockFull(true)  // 需要全屏锁定屏幕功能
                .setUrl(url)    // 视频地址
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .setVideoAllCallBack(videoCallback)
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        // While the screen is locked, rotation handling is off, so turning the
                        // device does not change the view.
                        if (orientationUtils != null) {
                            //配合下方的onConfigurationChanged
                            orientationUtils.setEnable(!lock);
                        }
                    }
                }).setLikeClickListener(new BooleanCallback() {
            @Override
            public void call(Boolean value) {
                // Likes toggled from the player's own control; unlike the tv_like click, this path
                // checks neither busy nor login before calling likeCourse.
                LogUtil.logError("全部课程点赞", value + "");
                // An optimistic update of mLikeTv. onCourseLiked sets the text and selection from
                // the result.
                mLikeTv.setSelected(value);
                showLikeCount(value);
                presenter.likeCourse(courseDetail.getData().getId(), value);
            }
        })

                .setGSYVideoProgressListener(new GSYVideoProgressListener() {
                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                        Debuger.printfLog(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
                    }
                })
                .build(detailPlayer);

        // Rotates first, then opens the player's window fullscreen.
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //直接横屏
                orientationUtils.resolveByClick();

                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                detailPlayer.startWindowFullscreen(CourseDetailActivity.this, true, true);
            }
        });
        // Video size from the detail, followed by "M", used as the network tip text.
        detailPlayer.setNetTipText(courseDetail.getData().getVideoSize() + "M");
    }

    /**
     * Sends nothing unless a user is logged in.
     */
    private void recordStudyTime(long start, long end) {
        if (LoginUtils.isLogin()) {
            StudyTimeRequest request = new StudyTimeRequest();
            request.setId(courseDetail.getData().getId());
            request.setStudyStart(DateUtils.formatFullDateMillis(start));
            request.setStudyEnd(DateUtils.formatFullDateMillis(end));
            // The minutes are computed by DateUtils from the span length end - start in
            // milliseconds.
            request.setStudyTime(DateUtils.getRemainingMinutes(end - start));
            presenter.saveStudyTime(request);
        }
    }

    @OnClick({R.id.tv_like, R.id.tv_comment, R.id.riv_mind_mapping, R.id.tv_cache})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_like:
                // Returns until showCourseDetail has set busy, because this branch and the next
                // two read courseDetail.
                if (!busy) {
                    return;
                }
                if (!LoginUtils.isLogin()) {
                    openActivity(WelcomeActivity.class);
                    return;
                }
                // An optimistic update of the selection and shown count.
                // onCourseLiked reverts it on failure.
                mLikeTv.setSelected(!mLikeTv.isSelected());
                showLikeCount(mLikeTv.isSelected());
                // Sends the new state; onCourseLiked later sets the count from the result or
                // reverts the toggle.
                presenter.likeCourse(courseDetail.getData().getId(), mLikeTv.isSelected());
                break;
            case R.id.tv_comment:
                if (!busy) {
                    return;
                }
                showCommentDialog();
                break;
            case R.id.riv_mind_mapping:
                if (!busy) {
                    return;
                }
                Intent intent = new Intent(this, PictureDetailsActivity.class);
                // The mind map image URL is passed to the picture screen.
                intent.putExtra(CacheKey.COURSE_MIND.name(), courseDetail.getData().getMindImage());
                startActivity(intent);
                break;
            case R.id.tv_cache:
                // This click only shows the cache bar; it never hides it.
                if (mBotttomCache.getVisibility() == View.GONE) {
                    mBotttomCache.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void loadCover(ImageView imageView, String url) {
        ImageLoaderManager.newConfigBuilder(this).load(url).placeholder(R.color.place_holder_color).scaleMode(1).into(imageView);
    }

    private void initPlayerBackButton() {
        // The player's title is hidden and its back button shown.
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.VISIBLE);
        detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the activity's own onBackPressed directly. This skips this class's
                // override, with its portrait reset and the backFromWindowFull check.
                CourseDetailActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            // Returns to portrait before the backFromWindowFull check, so the orientation is reset even when the
            // event is consumed.
            orientationUtils.backToProtVideo();
        }

        // When GSYVideoManager uses the press to leave window fullscreen, the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // Pauses whichever player is active, the fullscreen window or the inline one.
        currentVideoPlayer().onVideoPause();
        super.onPause();

        isPaused = true;
        long end = System.currentTimeMillis();
        // Leaving the screen ends the current study span, if one is running.
        if (playStartTime != 0L) recordStudyTime(playStartTime, end);
        // Cleared in every case, so the next span starts only from a new start or resume callback.
        playStartTime = 0L;
    }

    @Override
    protected void onResume() {
        super.onResume();

        isPaused = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the preference keys written by showCourseDetail and onCourseLiked, so they don't
        // outlive this screen.
        PrefsUtil.remove(getApplicationContext(), CacheKey.COURSE_Like_status.name());
        PrefsUtil.remove(getApplicationContext(), CacheKey.COURSE_LIKE_SHOW.name());
        // The player is released only if it reached onPrepared.
        if (isVideoReady) {
            currentVideoPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    /**
     * Returns the fullscreen window player while one exists, otherwise the inline player.
     */
    private MyGSYVideoPlayer currentVideoPlayer() {
        if (detailPlayer.getFullWindowPlayer() != null) {
            return detailPlayer.getFullWindowPlayer();
        }
        return detailPlayer;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LogUtil.logError("onConfigurationChanged orientation 1:ORIENTATION_PORTRAIT, 2:ORIENTATION_LANDSCAPE", newConfig.orientation + "");
        //如果旋转了就全屏
        if (isVideoReady && !isPaused) {
            // Runs only once the video is prepared and the screen is not paused, and passes
            // orientationUtils along with the rotation.
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
            LogUtil.logError("detailPlayer.onConfigurationChanged");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_detail;
    }
}
