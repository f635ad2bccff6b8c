/*
 * Runs a Chinese-to-English spelling review in which word audio plays only on request. initData
 * registers with EventBus, takes iv_read's AnimationDrawable as the speaker animation and starts
 * loadReviewWords. showCurrentWord gives each loaded word its own WordSpellFragment and loads the
 * audio without playing it. Tapping iv_read plays the current word after 500 ms and starts the
 * animation; markAudioStopped stops it and returns it to its first frame. WordChooseModel events
 * upload the result after 500 ms and advance only on a right answer, ending in WordFinishActivity.
 */
package com.calvato.ui.funnyword.practise;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.audio.player.AudioPlayerListener;
import com.audio.player.AudioPlayer;
import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.ClickThrottle;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.WordChooseModel;
import com.calvato.model.base.ResponseBase;
import com.calvato.model.request.WordChooseResultRequest;
import com.calvato.model.request.WordReviewListRequest;
import com.calvato.model.response.ResultResponse;
import com.calvato.model.response.WordStudyDetailModel;
import com.calvato.ui.funnyword.WordDetailActivity;
import com.calvato.ui.funnyword.practise.fragment.WordSpellFragment;
import com.calvato.util.ActivityStack;
import com.calvato.util.KeyboardUtils;
import com.calvato.util.ToastUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Unlike WordListenActivity, iv_read stays visible and updateUI has no Boolean replay branch.
 */
public class WordSpellActivity extends BaseActivity implements AudioPlayerListener {

    @BindView(R.id.title_bar_tv)
    TextView title_bar_tv;

    @BindView(R.id.ll_count)
    LinearLayout ll_count;

    @BindView(R.id.tv_current_no)
    TextView tv_current_no;

    @BindView(R.id.tv_total)
    TextView tv_total;

    @BindView(R.id.iv_read)
    ImageView iv_read;

    private AudioPlayer player;
    private boolean paused;
    private int currentIndex;
    private List<WordStudyDetailModel> details;
    private String courseId;
    private WordSpellFragment fragment;
    /**
     * The cast in initData throws ClassCastException if iv_read's drawable is not an
     * AnimationDrawable.
     */
    private AnimationDrawable speakerAnimation;

    @Override
    public int getLayoutId() {
        // Shares the listen screen's layout, so both bindings look up the same ids.
        return R.layout.activity_word_listen;
    }

    @Override
    protected void initData() {
        title_bar_tv.setText("中英拼写");
        courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        EventBus.getDefault().register(this);
        player = new AudioPlayer();
        player.setListener(this);
        // Starts true so neither the first showCurrentWord nor the first iv_read tap calls stop
        // before any audio has started.
        paused = true;
        speakerAnimation = (AnimationDrawable) iv_read.getDrawable();
        loadReviewWords();
    }

    // 获取复习单词列表
    private void loadReviewWords() {
        final NetworkManager instance = NetworkManager.getInstance(App.getApp(getApplicationContext()));
        WordReviewListRequest request = new WordReviewListRequest();
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        // Sends type 2, where the listen screen sends 1.
        request.setType(2);
        request.setId(courseId);
        instance.get(request, new ResponseCallback<ResultResponse<WordStudyDetailModel>>(getApplicationContext(), "获取单元复习集合数据") {

            @Override
            public void onError(Call call, Exception e, int requestId) {
                // Failures are only logged; no word is shown and no toast appears.
                LogUtil.logError(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            @Override
            public void onResponse(ResultResponse<WordStudyDetailModel> res, int requestId) {
                // Only status 1 succeeds. An empty list passes this check, but showCurrentWord then
                // shows nothing.
                if (res == null || res.getStatus() != 1 || res.getData() == null) {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                    return;
                }
                LogUtil.logError(tag, res.getMessage());
                // Reset before the list is replaced so showCurrentWord adds the first fragment
                // rather than replacing one.
                currentIndex = 0;
                details = res.getData();
                showCurrentWord();
            }
        });
    }

    private void showCurrentWord() {
        if (details == null || details.size() == 0)
            return;
        ll_count.setVisibility(View.VISIBLE);
        // Left-to-right evaluation does the int sum first: currentIndex 0 shows "1", and with 8
        // words tv_total shows "/8" beside it.
        tv_current_no.setText(currentIndex + 1 + "");
        tv_total.setText("/" + details.size());
        FragmentManager fm = getSupportFragmentManager();
        fragment = new WordSpellFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CacheKey.COURSE_DETAIL.name(), details.get(currentIndex));
        fragment.setArguments(bundle);
        // Later words replace the current fragment with a slide; commitAllowingStateLoss lets the
        // commit run even after state has been saved.
        if (currentIndex == 0) {
            fm.beginTransaction().add(R.id.frame_layout, fragment).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().setCustomAnimations(R.anim.word_right_in, R.anim.word_left_out)
                    .replace(R.id.frame_layout, fragment).commitAllowingStateLoss();
        }
        // paused false means the player reported onStart and no stop since, so it is stopped
        // before the source changes.
        if (!paused) {
            if (player != null) {
                player.stop();
            }
        }
        // Only hands the audio over; nothing here calls player.play(), so sound waits for an iv_read
        // tap.
        player.setDataSource(details.get(currentIndex).getUsAudio());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object obj) {
        if (obj instanceof WordChooseModel) {
            LogUtil.logInfo("obj:" + obj);
            KeyboardUtils.hideKeyboard(this);
            final WordChooseModel model = (WordChooseModel) obj;
            // 500 ms here against 400 ms on the listen screen; currentIndex is read when the
            // runnable runs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Wrong answers are uploaded too and leave the same word on screen.
                    submitChoiceResult(currentIndex, model.isRight());
                    if (model.isRight()) {
                        currentIndex = currentIndex + 1;
                        // With 8 words, a right answer at index 7 raises currentIndex to 8, which
                        // fails this check and opens the finish screen with "8".
                        if (currentIndex < details.size()) {
                            showCurrentWord();
                        } else {
                            WordFinishActivity.start(WordSpellActivity.this, 2, "", "", details.size() + "");
                            ActivityStack.getInstance().finishActivity(WordSpellActivity.this);
                        }
                    }
                }
            }, 500);
        }
    }

    // 提交结果
    private void submitChoiceResult(int index, boolean success) {
        final NetworkManager instance = NetworkManager.getInstance(App.getApp(getApplicationContext()));
        WordChooseResultRequest request = new WordChooseResultRequest();
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        request.setDetailId(details.get(index).getId());
        // 1 for right, 2 for wrong; type 2 is sent on both screens.
        request.setSuccessStatus(success ? 1 : 2);
        request.setType(2);
        // The upload is not awaited; the screen advances regardless of its outcome.
        instance.get(request, new ResponseCallback<ResponseBase>(getApplicationContext(), "上传复习单词选择结果") {

            @Override
            public void onError(Call call, Exception e, int requestId) {
                LogUtil.logError(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            @Override
            public void onResponse(ResponseBase res, int requestId) {
                if (res == null || res.getStatus() != 1) {
                    return;
                }
                LogUtil.logError(tag, res.getMessage());
            }
        });
    }

    @OnClick({R.id.tool_left_img, R.id.tv_show_tip, R.id.iv_read})
    public void onClick(View view) {
        // ClickThrottle drops taps that come too soon after the last one, for all three targets.
        if (ClickThrottle.isTooFrequent()) return;
        switch (view.getId()) {
            case R.id.tool_left_img:
                KeyboardUtils.hideKeyboard(this);
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.iv_read:
                // Ignores taps before the list loads or once the index has passed the last word.
                if (details == null || details.size() == 0 || currentIndex >= details.size())
                    return;
                // If paused is false, player.stop() runs and the speaker is reset before the replay.
                if (!paused) {
                    player.stop();
                    markAudioStopped();
                }
                // The source is set again here with currentIndex as it is when the runnable runs,
                // so a word change during the 500 ms plays the new word.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            player.setDataSource(details.get(currentIndex).getUsAudio());
                            player.play();
                            // Stopped again by markAudioStopped, from the onPause/onStop callbacks or the activity's onPause.
                            speakerAnimation.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
                break;
            case R.id.tv_show_tip:
                if (details == null || details.size() == 0 || currentIndex >= details.size())
                    return;
                KeyboardUtils.hideKeyboard(this);
                Intent intent = new Intent(App.getAppContext(), WordDetailActivity.class);
                intent.putExtra(CacheKey.COURSE_ID.name(), details.get(currentIndex).getId());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Acts only while the onStart callback has left paused false.
        if (player != null && !paused) {
            player.stop();
            markAudioStopped();
        }
    }

    // 标记为已停止并复位朗读动画
    private void markAudioStopped() {
        // Called from the activity's onPause, the iv_read tap and both player stop callbacks.
        paused = true;
        speakerAnimation.stop();
        // runOnUiThread runs at once on the main thread and posts otherwise, so the frame reset
        // always happens on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (speakerAnimation != null) {
                    // Frame 0 puts the animation back to its first image, since stop alone leaves
                    // it on whatever frame it reached.
                    speakerAnimation.selectDrawable(0);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters after super.onDestroy, the reverse of the listen screen's order.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 播放器状态回调
    @Override
    public void onStart(AudioPlayer audioPlayer) {
        // Only onStart clears paused; onPause and onStop run markAudioStopped; onComplete is ignored.
        paused = false;
    }

    @Override
    public void onPause(AudioPlayer audioPlayer) {
        // Player pause and stop both go through markAudioStopped, so the flag and the speaker
        // animation stay in step.
        markAudioStopped();
    }

    @Override
    public void onStop(AudioPlayer audioPlayer) {
        markAudioStopped();
    }

    @Override
    public void onComplete(AudioPlayer audioPlayer) {
    }
}
