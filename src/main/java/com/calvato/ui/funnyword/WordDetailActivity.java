/*
 * Shows one vocabulary word's details. It loads the word by the course id in the intent, then
 * fills in the name, the US phonetic symbol, the meaning, a memory tip, the user's own memory
 * note, collapsible example sentences and an optional memory video. A single AudioPlayer serves
 * the word and every example. setAudioAndPlay stops any current clip, waits 500 ms, then plays the
 * new one and animates the tapped icon; the player callbacks and markAudioStopped raise the idle
 * flag again and rewind that animation. Collect and delete change the UI at once and undo the
 * change on a network failure, and collect changes are also posted on EventBus. Memory-note edits
 * come back through the updateUI subscriber. initData must run before showWordDetail, because it
 * creates the audio player.
 */
package com.calvato.ui.funnyword;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.audio.player.AudioPlayer;
import com.audio.player.AudioPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.ClickThrottle;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.WordCreditBusModel;
import com.calvato.model.WordStatusModel;
import com.calvato.model.base.ResponseBase;
import com.calvato.model.request.WordCollectRequest;
import com.calvato.model.request.WordDetailRequest;
import com.calvato.model.request.WordMemoryDeleteRequest;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.model.response.WordDetailModel;
import com.calvato.model.response.WordExampleModel;
import com.calvato.util.ActivityStack;
import com.calvato.util.ToastUtils;
import com.calvato.video.CustomOrientationUtils;
import com.calvato.video.StandardLayoutVideo;
import com.calvato.video.custom.MyGSYVideoOptionBuilder;
import com.calvato.video.custom.MyGSYVideoPlayer;
import com.calvato.widget.AlertTipDialog;

import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordDetailActivity extends BaseActivity implements AudioPlayerListener {


    /**
     * Set only in the video player's onPrepared callback; it gates rotation handling in
     * onConfigurationChanged and the player release in onDestroy.
     */
    private boolean isVideoPrepared;
    /**
     * True from onPause until onResume, so rotation is not forwarded to the video player while the
     * screen is paused.
     */
    private boolean isPaused;
    /**
     * 视频自定义工具，全屏切换
     */
    private CustomOrientationUtils orientationUtils;

    /**
     * initData reads the COURSE_ID and TEST_TYPE extras, which this helper never sets, so an
     * intent built here yields a null id and type 0.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, WordDetailActivity.class));
    }

    @BindView(R.id.detail_player)
    StandardLayoutVideo detailPlayer;
    @BindView(R.id.tv_word)
    TextView tv_word;

    @BindView(R.id.tv_symbol)
    TextView tv_symbol;

    @BindView(R.id.tv_meaning)
    TextView tv_meaning;

    @BindView(R.id.iv_play)
    ImageView iv_play;

    @BindView(R.id.tv_memory)
    TextView tv_memory;

    @BindView(R.id.tv_my_memory)
    TextView tv_my_memory;

    @BindView(R.id.tv_memory_title)
    TextView tv_memory_title;

    @BindView(R.id.tv_video_title)
    TextView tv_video_title;


    @BindView(R.id.ll_example)
    LinearLayout ll_example;

    @BindView(R.id.tv_collect)
    TextView tv_collect;

    @BindView(R.id.rl_my_credited)
    RelativeLayout rl_my_credited;

    @BindView(R.id.tv_add_credited)
    TextView tv_add_credited;

    @BindView(R.id.tv_back)
    TextView  tv_back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_word_detail;
    }

    /**
     * One dialog instance is reused for every delete confirmation; each setTipData call replaces
     * its text and callback before it is shown.
     */
    AlertTipDialog tipDialog = new AlertTipDialog();
    /**
     * Stays null until a detail request succeeds; each click branch checks it, and collect, delete
     * and updateUI read its id.
     */
    private WordDetailModel wordDetail;

    /**
     * Registers with EventBus before any request so that updateUI can receive memory-note changes;
     * onDestroy unregisters. The player starts marked idle, so the first setAudioAndPlay does not
     * call stop(). A test type of 1 gives the back button the continue-answering label; anything
     * else, including the default 0, gives the plain back label.
     */
    @Override
    protected void initData() {
        String courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        EventBus.getDefault().register(this);
        audioPlayer = new AudioPlayer();
        audioPlayer.setListener(this);
        isAudioIdle = true;
        int type=getIntent().getIntExtra(CacheKey.TEST_TYPE.name(),0);
        tv_back.setText(type==1?"继续答题":"返回");
        requestDetail(courseId);

    }

    /**
     * Sends the saved user id, or an empty string when none is stored. Only status 1 with non-null
     * data stores the model and renders it; any other reply shows a failure toast, and a network
     * error is only logged, so the screen keeps its empty layout.
     */
    private void requestDetail(String id) {
        WordDetailRequest request = new WordDetailRequest();
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        request.setId(id);
        NetworkManager.getInstance(App.getApp(getApplicationContext()))
                .get(request, new ResponseCallback<ResultObjectResponse<WordDetailModel>>(getApplicationContext(), "获取单词详情数据") {
                    @Override
                    public void onResponse(ResultObjectResponse<WordDetailModel> response, int id) {
                        handleDetailResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtil.logError(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                    }

                    public void handleDetailResponse(ResultObjectResponse<WordDetailModel> response, int id) {
                        if (response == null || response.getStatus() != 1 || response.getData() == null) {
                            ToastUtils.showToast(getContext(), "获取数据失败");
                        } else {
                            LogUtil.logError(tag, response.getMessage());
                            wordDetail = response.getData();
                            showWordDetail();
                        }
                    }
                });
    }

    /**
     * Runs once per successful detail response. Each optional section is hidden when its field is
     * empty: the memory tip, the video, and the examples, which are added only when the list has
     * at least one item. The collect button is selected only when getCollectStatus is exactly 1.
     */
    private void showWordDetail() {
        tv_word.setText(wordDetail.getName());
        tv_symbol.setText("[" + wordDetail.getUsSymbol() + "]");
        tv_meaning.setText(wordDetail.getDesc());
        if (TextUtils.isEmpty(wordDetail.getMemoryFunc())) {
            tv_memory_title.setVisibility(View.GONE);
            tv_memory.setVisibility(View.GONE);
        }else {
            tv_memory_title.setVisibility(View.VISIBLE);
            tv_memory.setVisibility(View.VISIBLE);
            tv_memory.setText(wordDetail.getMemoryFunc());
        }
        tv_collect.setSelected(wordDetail.getCollectStatus() == 1);
        // Preloads the pronunciation, although setAudioAndPlay sets the data source again before
        // every play.
        audioPlayer.setDataSource(wordDetail.getUsAudio());
        showMyMemory();
        if (!(wordDetail.getExampleList() == null || wordDetail.getExampleList().size() == 0)) {
            addExamples();
        }
        if (TextUtils.isEmpty(wordDetail.getMemoryVideo())) {
            tv_video_title.setVisibility(View.GONE);
            detailPlayer.setVisibility(View.GONE);
        }else {
            tv_video_title.setVisibility(View.VISIBLE);
            detailPlayer.setVisibility(View.VISIBLE);
            setupVideoPlayer();
        }
    }

    /**
     * 布局
     */
    private void addExamples() {
        // The first example fills the fixed slot in itemBase, and each later one is inflated into
        // ll_more_example, which starts hidden. For example, with 3 examples the slot shows the
        // first one and ll_more_example holds the second and third until the arrow is tapped.
        View itemBase = getLayoutInflater().inflate(R.layout.view_example_linearlayout, null);
        final LinearLayout ll_more_example = itemBase.findViewById(R.id.ll_more_example);
        final TextView tv_more_example = itemBase.findViewById(R.id.tv_more_example);
        final int size = wordDetail.getExampleList().size();
        for (int i = 0; i < size; i++) {
            final WordExampleModel example = wordDetail.getExampleList().get(i);
            if (i == 0) {
                TextView tv_one_example = itemBase.findViewById(R.id.tv_example);
                // replaceAll takes a regex, hence the escaped brackets. "a [color]cat[/color]"
                // becomes "a <font color='#569BFA'>cat</font>", so Html.fromHtml colours the
                // marked part, and the Chinese text follows on a new line after <br/>.
                tv_one_example.setText(Html.fromHtml(example.getExampleEn().replaceAll("\\[color\\]", "<font color='#569BFA'>")
                        .replaceAll("\\[/color\\]", "</font>") + "<br/>" + example.getExampleCn()));
                final ImageView play_example = itemBase.findViewById(R.id.iv_play);
                // Each listener captures its own example and icon, so the row that was tapped is
                // the one that plays and animates. Rapid repeat taps are dropped by ClickThrottle.
                play_example.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickThrottle.isTooFrequent()) {
                            return;
                        }
                        //语音播放
                        setAudioAndPlay(play_example, example.getExampleAudio());
                    }
                });
                if (size > 1) {//多个例句后面加箭头
                    tv_more_example.setVisibility(View.VISIBLE);
                    tv_more_example.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The arrow's selected state doubles as the expanded flag, so each tap
                            // flips it and shows or hides the extra examples to match.
                            tv_more_example.setSelected(!tv_more_example.isSelected());
                            ll_more_example.setVisibility(tv_more_example.isSelected() ? View.VISIBLE : View.GONE);
                        }
                    });
                } else {
                    tv_more_example.setVisibility(View.GONE);
                }
                // The extra examples always start collapsed, whatever the list size.
                ll_more_example.setVisibility(View.GONE);
            } else {
                View itemExample = getLayoutInflater().inflate(R.layout.view_example_item, null);
                TextView tv_example = itemExample.findViewById(R.id.tv_example);
                tv_example.setText(Html.fromHtml(example.getExampleEn().replaceAll("\\[color\\]", "<font color='#569BFA'>")
                        .replaceAll("\\[/color\\]", "</font>") + "<br/>" + example.getExampleCn()));
                final ImageView play_example = itemExample.findViewById(R.id.iv_play);
                play_example.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickThrottle.isTooFrequent()) {
                            return;
                        }
                        //语音播放
                        setAudioAndPlay(play_example, example.getExampleAudio());
                    }
                });
                ll_more_example.addView(itemExample);

            }

        }
        // Added only after the loop, when the later examples are already inside the container.
        ll_example.addView(itemBase);

    }

    /**
     * Returns silently when there is no network. A clip that is playing is stopped and its icon
     * reset before the new source is posted with a 500 ms delay. If setDataSource throws an
     * IOException, the trace is printed and the icon animation is not started.
     */
    private void setAudioAndPlay(final ImageView iv_play, final String audioUrl) {
        LogUtil.logInfo("iv_play setAudioAndPlay");
        if (!NetworkUtils.isConnected(App.getAppContext())) {
            LogUtil.logInfo("iv_play NetworkUtils isConnected");
            return;
        }
        LogUtil.logInfo("setAudioAndPlay audio url:" + audioUrl);
        if (null != audioPlayer) {
            if (!isAudioIdle) {
                audioPlayer.stop();
                markAudioStopped();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        audioPlayer.setDataSource(audioUrl);
                        audioPlayer.play();
                        // The tapped icon's animation is remembered, so the reset in
                        // markAudioStopped can stop it later.
                        animationDrawable = (AnimationDrawable) iv_play.getDrawable();
                        animationDrawable.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, 500);

        }
    }

    /**
     * One player is shared by the word and all examples, so starting any clip replaces the one
     * that is playing.
     */
    private AudioPlayer audioPlayer;
    /**
     * True when nothing is playing; setAudioAndPlay and onPause read it to decide whether stop()
     * is needed first.
     */
    private boolean isAudioIdle;

    @Override
    public void onStart(AudioPlayer audioPlayer) {
        // The idle flag drops only when the player reports a start. It rises again on pause, on
        // stop, or through markAudioStopped.
        isAudioIdle = false;
    }

    @Override
    public void onPause(AudioPlayer audioPlayer) {
        markAudioStopped();
    }

    @Override
    public void onStop(AudioPlayer audioPlayer) {
        markAudioStopped();
    }

    @Override
    public void onComplete(AudioPlayer audioPlayer) {
    }

    /**
     * Only the most recently started icon animation is tracked; each play overwrites it.
     */
    private AnimationDrawable animationDrawable;

    /**
     * The animation is stopped right away, and the rewind to frame 0 goes through runOnUiThread,
     * so it runs on the main thread whichever thread calls this.
     */
    private void markAudioStopped() {
        isAudioIdle = true;
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (animationDrawable != null) {
                    animationDrawable.selectDrawable(0);
                }
            }
        });

    }

    /**
     * Called on load and from updateUI. A null or empty note shows the add button; otherwise the
     * note container is shown with the text.
     */
    private void showMyMemory() {
        if (TextUtils.isEmpty(wordDetail.getMineMemory())) {
            tv_add_credited.setVisibility(View.VISIBLE);
            rl_my_credited.setVisibility(View.GONE);
        } else {
            tv_add_credited.setVisibility(View.GONE);
            rl_my_credited.setVisibility(View.VISIBLE);
            tv_my_memory.setText(wordDetail.getMineMemory());
        }
    }

    /**
     * Rotation stays disabled until onPrepared enables it. A blank FIT_XY ImageView serves as the
     * thumbnail, and every option is applied to detailPlayer by build.
     */
    private void setupVideoPlayer() {
        String source1 = wordDetail.getMemoryVideo();
        //隐藏标题
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
        orientationUtils = new CustomOrientationUtils(this, detailPlayer);
        orientationUtils.setEnable(false);
        //默认图
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        //需要传递的参数封装到MyGSYVideoOptionBuilder，最后传到MyGSYVideoPlayer的播放器里，以便后面处理相关的事情。
        MyGSYVideoOptionBuilder gsyVideoOption = new MyGSYVideoOptionBuilder();
        gsyVideoOption.setThumbImageView(imageView)
                .setNeedShowWifiTip(false)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(source1)
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        LogUtil.logError("***** onPrepared **** " + objects[0]);             //title
                        LogUtil.logError("***** onPrepared **** " + objects[1]);             //当前非全屏player
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        isVideoPrepared = true;
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        LogUtil.logError("***** onEnterFullscreen **** " + objects[0]);//title
                        LogUtil.logError("***** onEnterFullscreen **** " + objects[1]);//当前全屏player
                        // The fully qualified name is needed because AudioPlayer in this class
                        // already refers to the word player type.
                        com.calvato.ui.audioplayer.service.AudioPlayer.getInstance().stop();
                        audioController.hideBar();//点击全屏，暂停音频课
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
                        LogUtil.logError("***** onQuitFullscreen **** " + objects[0]);         //title
                        LogUtil.logError("***** onQuitFullscreen **** " + objects[1]);         //当前全屏player
                        // Calls backToProtVideo to undo the orientation change made on entering
                        // fullscreen.
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        // Locking the screen disables orientation changes, and unlocking enables
                        // them again.
                        if (orientationUtils != null) {
                            //配合下方的onConfigurationChanged
                            orientationUtils.setEnable(!lock);
                        }
                    }
                })
                .setGSYVideoProgressListener(new GSYVideoProgressListener() {
                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                        LogUtil.logError(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
                    }
                })
                .build(detailPlayer);
        //设置全屏按键功能
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The orientation is resolved before the fullscreen window opens, and both flags
                // match those used in onConfigurationChanged.
                orientationUtils.resolveByClick();
                detailPlayer.startWindowFullscreen(WordDetailActivity.this, true, true);
            }
        });
    }


    /**
     * orientationUtils is always set by the time isVideoPrepared is true, because the onPrepared
     * callback is registered only after orientationUtils is created.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isVideoPrepared && !isPaused) {
            //如果旋转了就全屏
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    /**
     * Subscribes to every posted Object on the main thread, which includes the WordStatusModel
     * this activity posts itself; only a WordCreditBusModel whose id matches the shown word
     * changes the note.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object o) {
        if (o instanceof WordCreditBusModel) {
            WordCreditBusModel wordCreditBusModel = (WordCreditBusModel) o;
            if (TextUtils.equals(wordDetail.getId(), wordCreditBusModel.getId())) {
                wordDetail.setMineMemory(wordCreditBusModel.getCredit());
                showMyMemory();
            }
        }
    }

    /**
     * Taps inside the ClickThrottle window are dropped. Each branch returns early until the detail
     * has loaded.
     */
    @OnClick({R.id.iv_del, R.id.tv_word, R.id.iv_play, R.id.tv_add_credited, R.id.iv_edit, R.id.tv_collect, R.id.tv_back})
    public void onClick(View view) {
        if (ClickThrottle.isTooFrequent()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_del:
                if (wordDetail == null) {
                    return;
                }
                tipDialog.setTipData("确认删除我的记法吗", new AlertTipDialog.AlertTipCallback() {
                    @Override
                    protected void onConfirm() {
                        // The note is cleared from the UI without waiting for the reply;
                        // deleteMemory's failure paths show the note container again.
                        deleteMemory();
                        wordDetail.setMineMemory("");
                        tv_add_credited.setVisibility(View.VISIBLE);
                        rl_my_credited.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onCancel() {

                    }
                });
                tipDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.tv_word:
            case R.id.iv_play:
                LogUtil.logInfo("iv_play");
                if (wordDetail == null) {
                    return;
                }
                // The word text and the speaker icon both play the US pronunciation and animate
                // the bound iv_play icon.
                setAudioAndPlay(iv_play, wordDetail.getUsAudio());
                break;
            case R.id.tv_add_credited:
            case R.id.iv_edit:
                if (wordDetail == null) {
                    return;
                }
                Intent intent = new Intent(this, MyCreditedActivity.class);
                // Passing the model as an intent extra requires WordDetailModel to be Serializable
                // or Parcelable.
                intent.putExtra(CacheKey.WORD_DETAIL.name(), wordDetail);
                startActivity(intent);
                break;
            case R.id.tv_collect:
                if (wordDetail == null) {
                    return;
                }
                // The toggle happens first, and the status comes from the new state: selected
                // sends 1, unselected sends 0. The event is posted right away, not after the
                // server replies.
                tv_collect.setSelected(!tv_collect.isSelected());
                int status = tv_collect.isSelected() ? 1 : 0;
                collectWord(wordDetail.getId(), status);
                WordStatusModel wordStatusModel=new WordStatusModel();
                wordStatusModel.setId(wordDetail.getId());
                wordStatusModel.setName(wordDetail.getName());
                wordStatusModel.setCollectStatus(status);
                EventBus.getDefault().post(wordStatusModel);
                break;
            case R.id.tv_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
        }
    }

    /**
     * 收藏单词
     */
    private void collectWord(String id, final int collectStatus) {
        WordCollectRequest request = new WordCollectRequest();
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        request.setDetailId(id);
        request.setCollectStatus(collectStatus);
        NetworkManager.getInstance(App.getApp(getApplicationContext()))
                .get(request, new ResponseCallback<ResponseBase>(getApplicationContext(), "收藏单词接口") {
                    @Override
                    public void onResponse(ResponseBase response, int id) {
                        handleCollectResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtil.logError(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                        tv_collect.setSelected(collectStatus != 1);
                    }

                    public void handleCollectResponse(ResponseBase response, int id) {
                        if (response == null || response.getStatus() != 1) {
                            tv_collect.setSelected(collectStatus != 1);
                            ToastUtils.showToast(getContext(), "获取数据失败");
                        } else {
                            LogUtil.logError(tag, response.getMessage());
                        }
                    }
                });
    }

    /**
     * A failure shows the note container and hides the add button again, reversing the change made
     * in the confirm callback.
     */
    private void deleteMemory() {
        WordMemoryDeleteRequest request = new WordMemoryDeleteRequest();
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        request.setId(wordDetail.getId());
        NetworkManager.getInstance(App.getApp(getApplicationContext()))
                .get(request, new ResponseCallback<ResponseBase>(getApplicationContext(), "删除单词记法") {
                    @Override
                    public void onResponse(ResponseBase response, int id) {
                        handleDeleteResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtil.logError(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                        tv_add_credited.setVisibility(View.GONE);
                        rl_my_credited.setVisibility(View.VISIBLE);
                    }

                    public void handleDeleteResponse(ResponseBase response, int id) {
                        if (response == null || response.getStatus() != 1) {
                            ToastUtils.showToast(getContext(), "获取数据失败");
                            tv_add_credited.setVisibility(View.GONE);
                            rl_my_credited.setVisibility(View.VISIBLE);
                        } else {
                            LogUtil.logError(tag, response.getMessage());
                        }
                    }
                });

    }


    /**
     * Pauses whichever video player is visible, fullscreen or inline. It stops the audio only when
     * a clip is playing, but always resets the icon animation.
     */
    @Override
    public void onPause() {
        currentVideoPlayer().onVideoPause();
        super.onPause();
        isPaused = true;
        if (audioPlayer != null && !isAudioIdle) {
            audioPlayer.stop();
        }
        markAudioStopped();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    private MyGSYVideoPlayer currentVideoPlayer() {
        // While fullscreen is open, the separate full-window player is the one that is playing, so
        // it is the one returned.
        if (detailPlayer.getFullWindowPlayer() != null) {
            return detailPlayer.getFullWindowPlayer();
        } else {
            return detailPlayer;
        }
    }


    /**
     * The player is released only if it was prepared. The EventBus unregister matches the register
     * in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isVideoPrepared) {
            currentVideoPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        EventBus.getDefault().unregister(this);
    }
}
