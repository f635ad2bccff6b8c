/*
 * Runs an English-to-meaning choice exercise. The intent's testType of 1, 2 or 3 picks
 * loadStudyWords, loadReviewWords or loadErrorWordList, and the fetched list is shown one word at
 * a time, each in a fresh WordChooseFragment. Answers arrive as WordChooseModel events on the
 * EventBus. Every answer is uploaded, a right one advances currentIndex, and passing the last word
 * opens WordFinishActivity and finishes this activity. One AudioPlayer plays the current word's US
 * audio, and its listener callbacks keep audioPaused and the speaker or fragment animation in step
 * with playback.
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

import com.audio.player.AudioPlayer;
import com.audio.player.AudioPlayerListener;
import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.ClickThrottle;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.BookProgressUpdateModel;
import com.calvato.model.RefreshModel;
import com.calvato.model.TextBookUpdateModel;
import com.calvato.model.WordChooseModel;
import com.calvato.model.base.ResponseBase;
import com.calvato.model.request.ErrorWordListRequest;
import com.calvato.model.request.WordChooseResultRequest;
import com.calvato.model.request.WordListRequest;
import com.calvato.model.request.WordReviewListRequest;
import com.calvato.model.response.ResultResponse;
import com.calvato.model.response.WordStudyDetailModel;
import com.calvato.ui.funnyword.WordDetailActivity;
import com.calvato.ui.funnyword.practise.fragment.WordChooseFragment;
import com.calvato.util.ActivityStack;
import com.calvato.util.ToastUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordChooseActivity extends BaseActivity implements AudioPlayerListener {
    @BindView(R.id.title_bar_tv)
    TextView title_bar_tv;
    @BindView(R.id.ll_count)
    LinearLayout ll_count;
    @BindView(R.id.iv_read)
    ImageView iv_read;
    @BindView(R.id.tv_current_no)
    TextView tv_current_no;
    @BindView(R.id.tv_total)
    TextView tv_total;

    /**
     * 1, 2 or 3 selects which list is fetched, whether audio autoplays, and whether the fragment
     * or the speaker icon animates; it is also sent with each uploaded result. Any other value
     * loads nothing.
     */
    private int testType;
    /**
     * Course id from the intent: sent as the unit id or the review id, and passed to
     * WordFinishActivity in testType 1.
     */
    private String unitId;
    private String grade, courseName;
    /**
     * Index in words of the word on screen; it can reach words.size() after the last right answer,
     * which the click handlers check for.
     */
    private int currentIndex;
    /**
     * Null until a load callback succeeds; each successful response replaces it whole.
     */
    private List<WordStudyDetailModel> words;
    private AudioPlayer audioPlayer;
    /**
     * True while nothing plays; only the player's onStart callback sets it false, and stop, pause
     * or an explicit stop set it back to true.
     */
    private boolean audioPaused;
    /**
     * Frame animation taken from iv_read's drawable; the cast expects the layout to give iv_read
     * an AnimationDrawable.
     */
    private AnimationDrawable speakerAnimation;
    /**
     * Fragment showing the current word; showCurrentWord replaces it for each new word.
     */
    private WordChooseFragment chooseFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_word_choose;
    }

    @Override
    protected void initData() {
        title_bar_tv.setText("英文选意");
        // Registers before any load starts so answer events from the fragment can reach updateUI;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        unitId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        grade = getIntent().getStringExtra(CacheKey.GRADE.name());
        courseName = getIntent().getStringExtra(CacheKey.COURSE_NAME.name());
        testType = getIntent().getIntExtra(CacheKey.TEST_TYPE.name(), 0);

        iv_read.setVisibility(View.VISIBLE);
        speakerAnimation = (AnimationDrawable) iv_read.getDrawable();
        if (testType == 1) {
            // In testType 1 the speaker button is hidden because showCurrentWord autoplays the
            // word and the fragment carries the animation.
            iv_read.setVisibility(View.GONE);
            loadStudyWords();
        } else if (testType == 2) {
            loadReviewWords();
        } else if (testType == 3) {
            loadErrorWordList(getIntent().getIntExtra(CacheKey.COURSE_TYPE.name(), 1));
        }
        audioPlayer = new AudioPlayer();
        audioPlayer.setListener(this);
        // Starting as true means the first word display or click does not call stop on a player
        // that never played.
        audioPaused = true;
    }

    @OnClick({R.id.iv_read, R.id.tv_show_tip, R.id.tool_left_img})
    public void onClick(View v) {
        // Presses that come too quickly after the last one are dropped before any branch runs.
        if (ClickThrottle.isTooFrequent()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tool_left_img:
                ActivityStack.getInstance().finishActivity(WordChooseActivity.this);
                break;
            case R.id.iv_read:
                // Nothing to play until a list has loaded and the index lies inside it; e.g. after
                // the last right answer on 10 words, currentIndex is 10 and the click is ignored.
                if (words == null || words.size() == 0 || currentIndex >= words.size()) {
                    return;
                }
                // Any audio in progress is stopped first, so the replay below begins from the
                // start.
                if (!audioPaused) {
                    audioPlayer.stop();
                    audioPaused = true;
                    stopSpeakerAnimation();
                }
                // Playback restarts 500 ms later with the current word's US audio; an IOException
                // from the player is only printed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            audioPlayer.setDataSource(words.get(currentIndex).getUsAudio());
                            audioPlayer.play();
                            speakerAnimation.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
                break;
            case R.id.tv_show_tip:
                if (words == null || words.size() == 0 || currentIndex >= words.size()) {
                    return;
                }
                // Opens the detail screen for the current word, passing the word's id under the
                // COURSE_ID key along with testType.
                Intent detailIntent = new Intent(App.getAppContext(), WordDetailActivity.class);
                detailIntent.putExtra(CacheKey.COURSE_ID.name(), words.get(currentIndex).getId());
                detailIntent.putExtra(CacheKey.TEST_TYPE.name(), testType);
                startActivity(detailIntent);
                break;
        }
    }

    private void loadStudyWords() {
        WordListRequest request = new WordListRequest();
        // The stored user id falls back to an empty string when none is saved; the same lookup is
        // used by every request here.
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        request.setType(2);
        request.setUnitId(unitId);
        NetworkManager.getInstance(App.getApp(getApplicationContext()))
                .postJson(request, new ResponseCallback<ResultResponse<WordStudyDetailModel>>(getApplicationContext(), "获取单词列表集合数据") {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures are only logged; words stays as it was and nothing is
                        // shown.
                        LogUtil.logError(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                    }

                    @Override
                    public void onResponse(ResultResponse<WordStudyDetailModel> response, int id) {
                        // A null response, a status other than 1 or null data shows a toast and
                        // leaves words and the screen unchanged.
                        if (response == null || response.getStatus() != 1 || response.getData() == null) {
                            ToastUtils.show(getContext(), "获取数据失败");
                            return;
                        }
                        LogUtil.logError(tag, response.getMessage());
                        // Defaults to 0 so that when no word has study status 0, e.g. statuses [1,
                        // 1, 1], the exercise starts again at the first word.
                        currentIndex = 0;
                        words = response.getData();
                        // start at the first word that has not been studied yet
                        for (int i = 0; i < words.size(); i++) {
                            if (words.get(i).getStudyStatus() == 0) {
                                currentIndex = i;
                                break;
                            }
                        }
                        showCurrentWord();
                    }
                });
    }

    /**
     * Fetches the review list with type 3, sending unitId as the request id; unlike study mode it
     * always starts at index 0.
     */
    private void loadReviewWords() {
        WordReviewListRequest request = new WordReviewListRequest();
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        request.setType(3);
        request.setId(unitId);
        NetworkManager.getInstance(App.getApp(getApplicationContext()))
                .postJson(request, new ResponseCallback<ResultResponse<WordStudyDetailModel>>(getApplicationContext(), "获取单元复习集合数据") {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logError(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                    }

                    @Override
                    public void onResponse(ResultResponse<WordStudyDetailModel> response, int id) {
                        if (response == null || response.getStatus() != 1 || response.getData() == null) {
                            ToastUtils.show(getContext(), "获取数据失败");
                            return;
                        }
                        LogUtil.logError(tag, response.getMessage());
                        currentIndex = 0;
                        words = response.getData();
                        showCurrentWord();
                    }
                });
    }

    /**
     * Fetches the error-word list for the given course type, which the intent supplies with a
     * default of 1; unitId is not sent.
     */
    private void loadErrorWordList(int type) {
        ErrorWordListRequest request = new ErrorWordListRequest();
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        request.setType(type);
        NetworkManager.getInstance(App.getApp(getApplicationContext()))
                .postJson(request, new ResponseCallback<ResultResponse<WordStudyDetailModel>>(getApplicationContext(), "获取错词本列表集合数据") {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logError(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                    }

                    @Override
                    public void onResponse(ResultResponse<WordStudyDetailModel> response, int id) {
                        if (response == null || response.getStatus() != 1 || response.getData() == null) {
                            ToastUtils.show(getContext(), "获取数据失败");
                            return;
                        }
                        LogUtil.logError(tag, response.getMessage());
                        currentIndex = 0;
                        words = response.getData();
                        showCurrentWord();
                    }
                });
    }

    private void showCurrentWord() {
        // An empty or missing list leaves the counter hidden and no fragment added.
        if (words == null || words.size() == 0) {
            return;
        }
        ll_count.setVisibility(View.VISIBLE);
        // The counter is one-based: currentIndex 0 of 12 words shows 1 and /12.
        tv_current_no.setText(currentIndex + 1 + "");
        tv_total.setText("/" + words.size());
        FragmentManager fm = getSupportFragmentManager();
        chooseFragment = new WordChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CacheKey.TEST_TYPE.name(), testType);
        bundle.putSerializable(CacheKey.COURSE_DETAIL.name(), words.get(currentIndex));
        chooseFragment.setArguments(bundle);
        // Index 0 adds the fragment into the empty container; any later index replaces it with the
        // slide animation, including a study list that opens past index 0. State-loss commits let
        // this run from network and delayed callbacks after state is saved.
        if (currentIndex == 0) {
            fm.beginTransaction().add(R.id.frame_layout, chooseFragment).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().setCustomAnimations(R.anim.word_right_in, R.anim.word_left_out).replace(R.id.frame_layout, chooseFragment).commitAllowingStateLoss();
        }
        // Stops any playing audio before the source is switched to the new word.
        if (!audioPaused && audioPlayer != null) {
            audioPlayer.stop();
        }
        audioPlayer.setDataSource(words.get(currentIndex).getUsAudio());
        // Only testType 1 autoplays, 300 ms after the fragment is committed, and it animates the
        // fragment rather than the speaker icon.
        if (testType == 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        audioPlayer.play();
                        chooseFragment.startAnimation();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, 300);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object object) {
        if (object instanceof WordChooseModel) {
            final WordChooseModel wordChooseModel = (WordChooseModel) object;
            // After 500 ms the answer for currentIndex is uploaded; a wrong answer keeps the same
            // word on screen, while a right one moves on.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadResult(currentIndex, wordChooseModel.isRight());
                    if (wordChooseModel.isRight()) {
                        currentIndex++;
                        // E.g. with 10 words, a right answer on index 9 makes currentIndex 10,
                        // which ends the exercise.
                        if (currentIndex < words.size()) {
                            showCurrentWord();
                        } else {
                            LogUtil.logInfo("WordFinishActivity parmas:" + testType);
                            // The fifth argument is unitId for testType 1, but the word count as
                            // text for review and error modes.
                            if (testType == 1) {
                                WordFinishActivity.start(WordChooseActivity.this, testType, grade, courseName, unitId);
                            } else {
                                WordFinishActivity.start(WordChooseActivity.this, testType, grade, courseName, words.size() + "");
                            }
                            ActivityStack.getInstance().finishActivity(WordChooseActivity.this);
                        }
                    }
                }
            }, 500);

        } else if (object instanceof Boolean) {
            // true asks to replay the current word's audio; false is ignored.
            boolean needResume = (boolean) object;
            if (needResume && audioPlayer != null) {
                // Stops current playback and its animation before replaying, like the iv_read
                // click but with the fragment animation in testType 1.
                if (!audioPaused) {
                    audioPlayer.stop();
                    audioPaused = true;
                    if (testType == 1) {
                        if (chooseFragment != null) {
                            chooseFragment.stopAnimation();
                        }
                    } else {
                        stopSpeakerAnimation();
                    }
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            audioPlayer.play();
                            if (testType == 1) {
                                if (chooseFragment != null) {
                                    chooseFragment.startAnimation();
                                }
                            } else {
                                speakerAnimation.start();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
            }
        }
    }

    private void uploadResult(int i, boolean success) {
        // Posts the result for words[i] with testType as the type and success status 1 for right,
        // 2 for wrong.
        WordChooseResultRequest request = new WordChooseResultRequest();
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        request.setDetailId(words.get(i).getId());
        request.setType(testType);
        request.setSuccessStatus(success ? 1 : 2);
        NetworkManager.getInstance(App.getApp(getApplicationContext()))
                .postJson(request, new ResponseCallback<ResponseBase>(getApplicationContext(), "上传单词选择结果") {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logError(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                    }

                    @Override
                    public void onResponse(ResponseBase response, int id) {
                        // Failed or non-1 responses are dropped without retry and post no events.
                        if (response == null || response.getStatus() != 1) {
                            return;
                        }
                        LogUtil.logError(tag, response.getMessage());
                        // The uploaded index i, not currentIndex, which a right answer has
                        // already advanced by the time the response arrives.
                        if (i == 0) {
                            TextBookUpdateModel textBookUpdateModel = new TextBookUpdateModel();
                            textBookUpdateModel.setUpdate(true);
                            EventBus.getDefault().post(textBookUpdateModel);
                        }
                        // Error-book answers also post a RefreshModel with needRefresh set; every
                        // successful upload then posts a BookProgressUpdateModel.
                        if (testType == 3) {
                            RefreshModel model = new RefreshModel();
                            model.setNeedRefresh(true);
                            EventBus.getDefault().post(model);
                        }
                        BookProgressUpdateModel bookProgressUpdateModel = new BookProgressUpdateModel();
                        bookProgressUpdateModel.setUpdate(true);
                        EventBus.getDefault().post(bookProgressUpdateModel);
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops audio and resets the animation for the mode; nothing resumes
        // playback on return.
        if (audioPlayer != null && !audioPaused) {
            audioPlayer.stop();
            audioPaused = true;
            if (testType == 1) {
                if (chooseFragment != null) {
                    chooseFragment.stopAnimation();
                }
            } else {
                stopSpeakerAnimation();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initData so events stop reaching the finished activity.
        EventBus.getDefault().unregister(this);
    }

    private void stopSpeakerAnimation() {
        // Stops the speaker animation and resets it to its first frame; runOnUiThread runs the
        // reset at once on the main thread or posts it there from any other thread.
        speakerAnimation.stop();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                speakerAnimation.selectDrawable(0);
            }
        });
    }

    @Override
    public void onStart(AudioPlayer player) {
        // The only place audioPaused becomes false, so it follows the playback start the player
        // reports.
        audioPaused = false;
    }

    @Override
    public void onStop(AudioPlayer player) {
        // Stop and pause both end playback, so both mark audioPaused and reset the animation that
        // belongs to the current mode.
        audioPaused = true;
        if (testType == 1) {
            chooseFragment.stopAnimation();
        } else {
            stopSpeakerAnimation();
        }
    }

    @Override
    public void onPause(AudioPlayer player) {
        // Same handling as the player's onStop.
        audioPaused = true;
        if (testType == 1) {
            chooseFragment.stopAnimation();
        } else {
            stopSpeakerAnimation();
        }
    }

    @Override
    public void onComplete(AudioPlayer player) {

    }
}
