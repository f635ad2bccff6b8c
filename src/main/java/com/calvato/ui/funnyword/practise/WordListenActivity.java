/*
 * Runs a listen-and-spell review session. initData registers with EventBus and creates the player,
 * and loadReviewWords fetches the word list. showCurrentWord puts a fresh WordListenFragment in
 * frame_layout and plays the word's US audio after 300 ms. updateUI takes bus events: a
 * WordChooseModel uploads the result after 400 ms and then advances or opens WordFinishActivity
 * after the last word, while a true Boolean replays the current audio. currentIndex, details and
 * fragment are read by the delayed runnables when they run, not when they are posted.
 */
package com.calvato.ui.funnyword.practise;

import android.content.Intent;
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
import com.calvato.ui.funnyword.practise.fragment.WordListenFragment;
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
 * Listen-and-spell review screen. It fetches the review words for courseId and shows one
 * WordListenFragment per word. It moves on only when a WordChooseModel event reports a right
 * answer. The paused flag follows the AudioPlayerListener callbacks at the bottom.
 */
public class WordListenActivity extends BaseActivity implements AudioPlayerListener {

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
    /**
     * Zero-based position in details of the word on screen; after a right answer on the last word
     * it equals details.size(), which the tip guard in onClick checks for.
     */
    private int currentIndex;
    private List<WordStudyDetailModel> details;
    private String courseId;
    /**
     * Replaced by every showCurrentWord call; the player callbacks and delayed runnables act on
     * whichever fragment is current at the time.
     */
    WordListenFragment fragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_word_listen;
    }

    @Override
    protected void initData() {
        title_bar_tv.setText("听音拼写");
        iv_read.setVisibility(View.GONE);
        // getStringExtra gives null when the extra is missing, and that value goes straight into
        // the request id.
        courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        // Paired with the unregister in onDestroy; updateUI only receives events between the two.
        EventBus.getDefault().register(this);
        player = new AudioPlayer();
        player.setListener(this);
        // Starts true so the first showCurrentWord skips player.stop() before any audio has been
        // handed to the player.
        paused = true;
        loadReviewWords();
    }

    @OnClick({R.id.tool_left_img, R.id.tv_show_tip})
    public void onClick(View view) {
        if (ClickThrottle.isTooFrequent()) return;
        switch (view.getId()) {
            case R.id.tool_left_img:
                KeyboardUtils.hideKeyboard(this);
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_show_tip:
                // Guards taps that come before the list has loaded or after the index has run past
                // the last word.
                if (details == null || details.size() == 0 || currentIndex >= details.size())
                    return;
                KeyboardUtils.hideKeyboard(this);
                Intent intent = new Intent(App.getAppContext(), WordDetailActivity.class);
                // The detail screen gets the current word's id under the COURSE_ID key.
                intent.putExtra(CacheKey.COURSE_ID.name(), details.get(currentIndex).getId());
                startActivity(intent);
                break;
        }


    }

    // 绑定音频并显示
    private void showCurrentWord() {
        if (details == null || details.size() == 0)
            return;
        ll_count.setVisibility(View.VISIBLE);
        // Operators bind left to right, so the int sum happens before the string join:
        // currentIndex 2 shows "3", not "21", and a 12-word list shows "/12" beside it.
        tv_current_no.setText(currentIndex + 1 + "");
        tv_total.setText("/" + details.size());
        FragmentManager fm = getSupportFragmentManager();
        fragment = new WordListenFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CacheKey.COURSE_DETAIL.name(), details.get(currentIndex));
        fragment.setArguments(bundle);
        // The first word is added into the empty frame; every later word replaces the previous
        // fragment with a slide. commitAllowingStateLoss lets the commit go through even after
        // state has been saved, at the cost of that change being lost on restore.
        if (currentIndex == 0) {
            fm.beginTransaction().add(R.id.frame_layout, fragment).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().setCustomAnimations(R.anim.word_right_in, R.anim.word_left_out)
                    .replace(R.id.frame_layout, fragment).commitAllowingStateLoss();
        }
        // Stops audio only when the player has reported a start and no stop since.
        if (!paused) {
            if (player != null) {
                player.stop();
            }
        }
        // The source is set now so the delayed play below uses this word's sound.
        player.setDataSource(details.get(currentIndex).getUsAudio());
        // Fragment commits run asynchronously, so the 300 ms delay lets the new fragment attach
        // before startAnimation. player.play() declares IOException, hence the try.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    player.play();
                    fragment.startAnimation();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    // 初始化数据
    private void loadReviewWords() {
        final NetworkManager instance = NetworkManager.getInstance(App.getApp(getApplicationContext()));
        WordReviewListRequest request = new WordReviewListRequest();
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        // Sends type 1, where the spelling screen sends 2.
        request.setType(1);
        request.setId(courseId);
        instance.get(request, new ResponseCallback<ResultResponse<WordStudyDetailModel>>(getApplicationContext(), "获取单元复习集合数据") {

            @Override
            public void onError(Call call, Exception e, int requestId) {
                // Failures are only logged; the screen stays empty with no toast.
                LogUtil.logError(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            @Override
            public void onResponse(ResultResponse<WordStudyDetailModel> res, int requestId) {
                // Only status 1 counts as success. An empty list passes this check, but
                // showCurrentWord then shows nothing.
                if (res == null || res.getStatus() != 1 || res.getData() == null) {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                    return;
                }
                LogUtil.logError(tag, res.getMessage());
                // The index is reset before the list is replaced so showCurrentWord takes the add
                // path for the first word.
                currentIndex = 0;
                details = res.getData();
                showCurrentWord();
            }
        });
    }

    /**
     * MAIN delivers on the main thread; the handler takes every posted type and filters with
     * instanceof, so objects of other types are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object obj) {
        if (obj instanceof WordChooseModel) {
            KeyboardUtils.hideKeyboard(this);
            final WordChooseModel model = (WordChooseModel) obj;
            // currentIndex is read when the runnable runs, so the result is filed against the word
            // showing 400 ms later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Results are uploaded for wrong answers too; a wrong answer leaves the same
                    // word up so the user can try again.
                    submitChoiceResult(currentIndex, model.isRight());
                    if (model.isRight()) {
                        currentIndex = currentIndex + 1;
                        // With 5 words, a right answer on index 4 makes currentIndex 5, which
                        // fails this check and opens the finish screen with "5".
                        if (currentIndex < details.size()) {
                            showCurrentWord();
                        } else {
                            WordFinishActivity.start(WordListenActivity.this, 2, "", "", details.size() + "");
                            ActivityStack.getInstance().finishActivity(WordListenActivity.this);
                        }
                    }
                }
            }, 400);
        } else if (obj instanceof Boolean) {
            // Only true triggers a replay; false is ignored.
            if ((boolean) obj && player != null) {
                // Any playback is stopped first; the replay reuses the data source set by
                // showCurrentWord, so the same word plays again.
                if (!paused) {
                    player.stop();
                    paused = true;
                    fragment.stopAnimation();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            player.play();
                            fragment.startAnimation();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, 300);
            }
        }
    }

    // 提交结果
    private void submitChoiceResult(int index, boolean success) {
        final NetworkManager instance = NetworkManager.getInstance(App.getApp(getApplicationContext()));
        WordChooseResultRequest request = new WordChooseResultRequest();
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        request.setDetailId(details.get(index).getId());
        // 1 marks a right answer, 2 a wrong one.
        request.setSuccessStatus(success ? 1 : 2);
        request.setType(2);
        // Nothing waits on this upload; the screen advances whether or not it succeeds.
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

    @Override
    public void onPause() {
        super.onPause();
        // Acts only while the onStart callback has left paused false.
        if (player != null && !paused) {
            player.stop();
            paused = true;
            if (fragment != null) {
                fragment.stopAnimation();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered here so the bus stops delivering to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 播放器状态回调
    @Override
    public void onStart(AudioPlayer audioPlayer) {
        // Only onStart clears paused; onPause and onStop set it and stop the fragment animation; onComplete is
        // ignored.
        paused = false;
    }

    @Override
    public void onPause(AudioPlayer audioPlayer) {
        // Player pause and stop both set the flag, so the next showCurrentWord or replay skips
        // stopping an idle player.
        paused = true;
        fragment.stopAnimation();
    }

    @Override
    public void onStop(AudioPlayer audioPlayer) {
        paused = true;
        fragment.stopAnimation();
    }

    @Override
    public void onComplete(AudioPlayer audioPlayer) {
    }
}
