/*
 * Shows one course's lessons and plays their videos in a single embedded player. initData reads
 * the course id from the launching intent, and loadCourseDetail posts a detail request. A
 * successful response flows into bindDetail, which fills the buy bar and header, builds the lesson
 * adapter and sets up the player with the course-level video url. Tapping an unlocked lesson swaps
 * the player's url, marks that row through playingPosition and the models' play flags, and posts a
 * play record. Player callbacks, the pause paths and the adapter all read and write the shared
 * playingPosition and classList, and refresh the whole list after each change.
 */
package com.calvato.ui.adultresearch;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.calvato.R;
import com.calvato.adapter.listener.OnItemClickListener;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.ClickThrottle;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.AdultCourseDetailModel;
import com.calvato.model.AdultCourseItemModel;
import com.calvato.model.AdultCoursePracDataModel;
import com.calvato.model.request.AdultCertCourseDetailRequest;
import com.calvato.model.request.AdultVideoRecordRequest;
import com.calvato.model.response.CommonResponse;
import com.calvato.ui.audioplayer.service.AudioPlayer;
import com.calvato.ui.order.pay.AncientOrderPayActivity;
import com.calvato.util.ToastUtils;
import com.calvato.video.CustomOrientationUtils;
import com.calvato.video.StandardLayoutVideo;
import com.calvato.video.custom.MyGSYVideoOptionBuilder;
import com.calvato.video.custom.MyGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AdultCourseListActivity extends BaseActivity {



    /**
     * Inline player, bound by the generated binding class; while fullscreen, currentVideoPlayer
     * returns its full-window copy instead.
     */
    @BindView(R.id.detail_player)
    StandardLayoutVideo detailPlayer;
    /**
     * Recreated on each initVideoPlayer call, after the previous one's listener is released; kept
     * disabled until onPrepared so rotation cannot go fullscreen before anything plays.
     */
    private CustomOrientationUtils orientationUtils;
    /**
     * Kept so playVideo can change only the url and rebuild onto the same player, reusing every
     * callback and listener set in initVideoPlayer.
     */
    private MyGSYVideoOptionBuilder optionBuilder;
    /**
     * Set true on the first onPrepared and never reset here; it gates rotation handling and the
     * release in onDestroy.
     */
    private boolean isPlay;
    /**
     * Mirrors onPause and onResume so onConfigurationChanged ignores rotation while the activity
     * is in the background.
     */
    private boolean isPaused;

    @Override
    protected void initData() {
        // This must be read before loadCourseDetail runs, because the detail request is built from
        // this id.
        courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        // Empty until a detail response arrives, at which point bindDetail replaces it with the
        // response's lesson list.
        classList = new ArrayList<>();

        // The request is asynchronous, so the list and player are only set up later, in
        // bindDetail.
        loadCourseDetail();
        //此处添加订阅
        EventBus.getDefault().register(this);
    }

    private String courseId;
    private CourseItemAdapter adapter;
    @BindView(R.id.recycle_content)
    RecyclerView mContent;

    /**
     * Runs at start and again from updateUI; each successful call rebuilds the adapter, header and
     * player through bindDetail. The user id falls back to an empty string when none is stored.
     */
    public void loadCourseDetail() {
        // 根据ID获取课程详情
        AdultCertCourseDetailRequest request = new AdultCertCourseDetailRequest();
        request.setId(courseId);
        request.setUserId((String) PrefsUtil.get(this, CacheKey.USER_ID.name(), ""));
        NetworkManager.getInstance(App.getInstance())
                .postJson(request, new ResponseCallback<CommonResponse<AdultCourseDetailModel>>(getApplicationContext(),
                        "获取考证课程详情") {
                    @Override
                    public void onResponse(CommonResponse<AdultCourseDetailModel> response,int id) {
                        handleResponse(response,id);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged and shown as a toast, with no retry, so the
                        // screen keeps whatever it showed before.
                        LogUtil.logError(tag,"发生错误了..." + e.getMessage());
                        ToastUtils.show(AdultCourseListActivity.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT);
                    }

                    public
                    void handleResponse(CommonResponse<AdultCourseDetailModel> response,int id) {
                        // Success needs all three checks: a non-null response, status 1 and
                        // non-null data; any other status shows a failure toast and leaves the
                        // list unchanged.
                        if (response != null && response.getStatus() == 1 && response.getData() != null) {
                            LogUtil.logError(tag, response.getMessage());
                            bindDetail(response.getData());
                        } else {
                            ToastUtils.show(AdultCourseListActivity.this,"获取数据失败",Toast.LENGTH_SHORT);

                        }
                    }
                });
    }

    private List<AdultCourseItemModel> classList;
    private void bindDetail(AdultCourseDetailModel model) {
        // payStatus 1 hides the buy bar; any other value shows it.
        rl_bottom_buy.setVisibility(model.getPayStatus() == 1? View.GONE : View.VISIBLE);
        // The price text is followed directly by the buy label, with no separator added.
        tv_price.setText(model.getPrice() + "立即购买");
        // Reset before the list is replaced, so an index from the previous list cannot point into
        // the new one.
        playingPosition = -1;
        classList = model.getClassList();
        mContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CourseItemAdapter(this, classList, false);
        // Inflated against mContent for layout params but not attached; addHeaderView places it
        // above the lessons.
        View view = LayoutInflater.from(App.getAppContext()).inflate(R.layout.adult_course_list_header, mContent, false);
        ((TextView) view.findViewById(R.id.tv_course_name)).setText(model.getName());
        PrefsUtil.put(this, CacheKey.VERIFY_NAME.name(), model.getName());
        final TextView  tvTip = view.findViewById(R.id.tv_tip);
        final ImageView ivShowMore = view.findViewById(R.id.iv_show_more);
        ivShowMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the selected state: selected expands the description to up to 99
                // lines, unselected collapses it to one.
                ivShowMore.setSelected(!ivShowMore.isSelected());
                tvTip.setMaxLines(ivShowMore.isSelected() ? 99 : 1);
            }
        });
        tvTip.setText(model.getDesc());

        // Added before setAdapter, so the first layout pass already includes the header.
        adapter.addHeaderView(view);
        mContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<AdultCourseItemModel>() {

            @Override
            public void onItemClick(BaseViewHolder holder, AdultCourseItemModel lesson, int position) {
                // Rows with classStatus 0 ignore taps entirely.
                if (lesson.getClassStatus() != 0) {
                    // 免费课程或者用户已经支付了该课程点击播放下节课
                    if (playingPosition == position) {
                        return;
                    } else {
                        // The previous row's flags are cleared before the new row is flagged; with
                        // no previous row (-1) this step is skipped.
                        if (playingPosition != -1) {
                            classList.get(playingPosition).setPlayStatus(0);
                            classList.get(playingPosition).setCurrPlay(false);
                        }
                        playingPosition = position;
                        lesson.setCurrPlay(true);
                        lesson.setPlayStatus(1);
                        // The whole list is redrawn; switching from row 2 to row 4 repaints both
                        // rows.
                        adapter.notifyDataSetChanged();
                        // Playback starts first, then the record request is sent without waiting
                        // for its result.
                        playVideo(lesson.getVideoUrl());
                        recordVideoPlay(lesson.getId());
                    }
                }
            }
        });
        // At this point the player is set to the course-level url, not to any lesson's url.
        initVideoPlayer(model.getVideoUrl());
    }

    private void initVideoPlayer(String url) {
        // The cover image is loaded by Glide from the same url that is played and is shown as the
        // player's thumbnail.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(App.getAppContext())
                .load(url)
                .into(imageView);
        //隐藏title
        detailPlayer.getTitleTextView().setVisibility(View.GONE);

        //设置返回按键功能
        detailPlayer.getBackButton().setVisibility(View.VISIBLE);
        detailPlayer.getBackButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls BaseActivity's onBackPressed directly, so this class's override, with its
                // orientation reset and window-fullscreen check, does not run for this button.
                AdultCourseListActivity.super.onBackPressed();
            }
        });

        //外部辅助的旋转，帮助全屏
        if (orientationUtils != null) {
            // Releasing the old listener before replacing it stops repeated detail loads from
            // piling up orientation listeners.
            orientationUtils.releaseListener();
        }
        orientationUtils = new CustomOrientationUtils(this, detailPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        // True when wifi is not connected, so the wifi tip is requested only when the device is
        // off wifi.
        boolean wifiConnected = !NetworkUtils.isWifiConnected(getApplicationContext());
        optionBuilder = new MyGSYVideoOptionBuilder();
        optionBuilder.setThumbImageView(imageView)
                .setNeedShowWifiTip(wifiConnected)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(url)
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        LogUtil.logError("***** onPrepared **** " + objects[0]);
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        isPlay = true;
                        // Guarded because the course-level video can play with no lesson selected,
                        // when playingPosition is -1.
                        if (playingPosition != -1) {
                            classList.get(playingPosition).setCurrPlay(true);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        LogUtil.logError("***** onEnterFullscreen **** " + objects[0]);//title
                        LogUtil.logError("***** onEnterFullscreen **** " + objects[1]);//当前全屏player
                        // Entering fullscreen stops the shared AudioPlayer and hides the audio
                        // controller bar, so audio and video do not play together.
                        AudioPlayer.getInstance().stop();
                        audioController.hideBar();
                    }

                    @Override
                    public void onClickResume(String url, Object... objects) {
                        super.onClickResume(url, objects);
                        if (playingPosition != -1) {
                            classList.get(playingPosition).setCurrPlay(true);
                            adapter.notifyDataSetChanged();
                        }
                        LogUtil.logError("***** onClickResume **** " + objects[0]);
                    }

                    @Override
                    public void onClickResumeFullscreen(String url, Object... objects) {
                        super.onClickResumeFullscreen(url, objects);
                        if (playingPosition != -1) {
                            classList.get(playingPosition).setCurrPlay(true);
                            adapter.notifyDataSetChanged();
                        }
                        LogUtil.logError("***** onClickResumeFullscreen **** " + objects[0]);
                    }

                    @Override
                    public void onClickStop(String url, Object... objects) {
                        super.onClickStop(url, objects);
                        LogUtil.logError("***** onClickStop **** " + objects[0]);
                        // Stop, completion and start errors clear only currPlay and leave
                        // playStatus at 1, so the row stays highlighted but its icon shows as not
                        // selected.
                        if (playingPosition != -1) {
                            classList.get(playingPosition).setCurrPlay(false);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onClickStopFullscreen(String url, Object... objects) {
                        super.onClickStopFullscreen(url, objects);
                        if (playingPosition != -1) {
                            classList.get(playingPosition).setCurrPlay(false);
                            adapter.notifyDataSetChanged();
                        }
                        LogUtil.logError("***** onClickStopFullscreen **** " + objects[0]);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        if (playingPosition != -1) {
                            classList.get(playingPosition).setCurrPlay(false);
                            adapter.notifyDataSetChanged();
                        }
                        LogUtil.logError("***** onAutoComplete **** " + objects[0]);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                        if (playingPosition != -1) {
                            classList.get(playingPosition).setCurrPlay(false);
                            adapter.notifyDataSetChanged();
                        }
                        LogUtil.logError("***** onClickStartError **** " + objects[0]);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        LogUtil.logError("***** onQuitFullscreen **** " + objects[0]);//title
                        LogUtil.logError("***** onQuitFullscreen **** " + objects[1]);//当前非全屏player
                        // Orientation is reset through orientationUtils, the same step
                        // onBackPressed takes.
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        // Locking the fullscreen controls disables orientation handling, and
                        // unlocking enables it again.
                        if (orientationUtils != null) {
                            //配合下方的onConfigurationChanged
                            orientationUtils.setEnable(!lock);
                        }
                    }
                })
                .setGSYVideoProgressListener(new GSYVideoProgressListener() {
                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                        // Progress values are only logged here.
                        LogUtil.logError(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
                    }
                })
                .build(detailPlayer);

        //设置全屏按键功能
        detailPlayer.getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // orientationUtils handles the click before the player opens its full window.
                orientationUtils.resolveByClick();
                //是否可以滑动调整
                detailPlayer.startWindowFullscreen(AdultCourseListActivity.this, true, true);
            }
        });
    }


    /**
     * Sends the lesson id and user id. The response handler is empty and errors are only logged,
     * so a failed record is neither retried nor shown to the user.
     */
    public void recordVideoPlay(String classId) {
        AdultVideoRecordRequest request = new AdultVideoRecordRequest();
        request.setClassId(classId);
        request.setUserId((String) PrefsUtil.get(this, CacheKey.USER_ID.name(), ""));
        NetworkManager.getInstance(App.getInstance())
                .postJson(request, new ResponseCallback<CommonResponse<AdultCoursePracDataModel>>(getApplicationContext(),
                        "上传成人考证视频播放记录") {
                    @Override
                    public void onResponse(CommonResponse<AdultCoursePracDataModel> response,int id) {
                        handleResponse(response,id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logError(tag,"发生错误了..." +e.getMessage());
                    }

                    public
                    void handleResponse(CommonResponse<AdultCoursePracDataModel> response,int id) {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Orientation is reset first; if backFromWindowFull returns true, the press only leaves
        // fullscreen and the activity stays open.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // Pauses whichever player currentVideoPlayer returns, which is the full-window copy when
        // one exists.
        currentVideoPlayer().onVideoPause();
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in initData. The COURSE_LIKE_SHOW pref
        // entry is also removed.
        EventBus.getDefault().unregister(this);
        PrefsUtil.remove(getApplicationContext(), CacheKey.COURSE_LIKE_SHOW.name());
        // Release happens only if some video was prepared; otherwise the player is left as it is.
        if (isPlay) {
            currentVideoPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    /**
     * Returns the full-window player when one exists, otherwise the inline one, so pause and
     * release act on the player currently shown.
     */
    private MyGSYVideoPlayer currentVideoPlayer () {
        if (detailPlayer.getFullWindowPlayer() != null) {
            return detailPlayer.getFullWindowPlayer();
        }
        return detailPlayer;
    }
        @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPaused) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_adult_course_list;
    }

    /**
     * Declared as an inner class so binding a row can update the activity's playingPosition and
     * call pausePlayingVideo.
     */
    class CourseItemAdapter extends CommonBaseAdapter<AdultCourseItemModel> {
        public CourseItemAdapter(Context context, List<AdultCourseItemModel> data, boolean isPage) {
            super(context, data, isPage);
        }
        @Override
        protected int getItemLayoutId() {
            return R.layout.adult_course_list_item;
        }

        @Override
        protected void convert(BaseViewHolder holder, final AdultCourseItemModel item, int position) {
            ImageView audioIcon = (ImageView) holder.getView(R.id.iv_audio_list_item_icon);
            ImageView ivEdit = (ImageView) holder.getView(R.id.iv_edit);
            TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
            TextView tvTry = (TextView) holder.getView(R.id.tv_try);

            TextView tvTime = (TextView) holder.getView(R.id.tv_time);
            tvTitle.setText(item.getName());
            tvTime.setText(item.getVideoTime());
            // The try label is shown only when auditStatus is 1.
            tvTry.setVisibility(item.getAuditStatus() == 1? View.VISIBLE : View.GONE);
            // The icon maps classStatus 0 to the lock and 1 to the edit icon; every other value
            // gets the complete icon.
            if (item.getClassStatus() == 0) {//未解锁
                ivEdit.setImageResource(R.drawable.adult_course_list_lock);
            } else if (item.getClassStatus() == 1) {
                ivEdit.setImageResource(R.drawable.adult_course_list_edit);

            } else {
                ivEdit.setImageResource(R.drawable.adult_course_list_complete);
            }
            if (item.getPlayStatus() == 1) {
                //正在播放
                playingPosition = position;
                audioIcon.setImageResource(R.drawable.list_audio_list_item_icon_selector);
                // The icon's selected state comes from currPlay, which the player callbacks turn
                // on and off.
                audioIcon.setSelected(item.isCurrPlay());
                tvTitle.setSelected(true);
            } else {
                audioIcon.setImageResource(R.drawable.ic_audio_list_pause);
                tvTitle.setSelected(false);
            }
            holder.getView(R.id.iv_edit).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 已解锁可以写训练
                    if (item.getClassStatus() != 0) {
                        // For unlocked rows, the video is paused first and a ReplyDialogBtn is
                        // then opened for this lesson's id; taps on locked rows are ignored.
                        pausePlayingVideo();
                        ReplyDialogBtn replyDialog = new ReplyDialogBtn();
                        replyDialog.setCourseId(item.getId());
                        replyDialog.show(getSupportFragmentManager(), "");
                    }
                }
            });
        }
    }

    @BindView(R.id.rl_bottom_buy)
    RelativeLayout rl_bottom_buy;
    @BindView(R.id.tv_price)
    TextView tv_price;

    @OnClick({R.id.rl_bottom_buy})
    public void onClick(View view) {
        // Taps that come too soon after the previous one are dropped.
        if (ClickThrottle.isTooFrequent()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_bottom_buy:
                // The video is paused before leaving; the pay screen receives course type 2 and
                // this course's id.
                pausePlayingVideo();
                // 购买
                Intent intent = new Intent(this, AncientOrderPayActivity.class);
                intent.putExtra(CacheKey.COURSE_TYPE.name(), 2);
                intent.putExtra(CacheKey.COURSE_ID.name(), courseId);
                startActivity(intent);
                break;

            default:

                break;
        }
    }

    private void pausePlayingVideo() {
        //先暂停正在播放的视频
        if (playingPosition != -1) {
            classList.get(playingPosition).setCurrPlay(false);
            adapter.notifyDataSetChanged();
        }
        currentVideoPlayer().onVideoPause();
    }

    /**
     * Receives every event object on the main thread; only an Integer equal to 111 reloads the
     * detail, and all other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object event) {
        if (event instanceof Integer) {
            // The value is compared by parsing the event's string form back into an Integer.
            if (Integer.valueOf(event + "") == 111) {
                loadCourseDetail();
            }
        }
    }

    /**
     * Index into classList of the lesson being played, or -1 when none is selected.
     */
    private int playingPosition = -1;
    /**
     * 播放指定url
     * @param url 视频的播放地址
     */
    private void playVideo(final String url) {
        LogUtil.logInfo("url:" + url);
        // Resetting first stops the current video. The rebuild with the new url keeps the earlier
        // callbacks, and startPlayLogic then begins playback.
        detailPlayer.onVideoReset();
        optionBuilder.setUrl(url).build(detailPlayer);
        detailPlayer.startPlayLogic();
    }


}
