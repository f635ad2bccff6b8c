/*
 * Shows one four-option word question, plain or with a voice button when the test type is 1, and
 * grades the option the learner taps. onCreateView reads the word model and test type from the
 * arguments, fills the word, phonetic symbol and option texts, and loads two feedback sounds into
 * a SoundPool. A tap on an option goes through onClick to showAnswer. showAnswer marks the option
 * and plays the matching sound, then 200 ms later, on the hosting activity's handler, posts a
 * WordChooseModel to EventBus. The fields answerLocked and answerCount carry state between taps,
 * and the pool is released in onDestroyView.
 */
package com.calvato.ui.funnyword.practise.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.common.base.BaseFragment;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.ClickThrottle;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.WordChooseModel;
import com.calvato.model.response.WordStudyDetailModel;
import com.calvato.ui.funnyword.WordDetailActivity;
import com.calvato.ui.funnyword.practise.WordChooseActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 四选一选择题
 */
public class WordChooseFragment extends BaseFragment{

    @BindView(R.id.tv_word)
    TextView         tv_word;
    @BindView(R.id.tv_symbol)
    TextView         tv_symbol;
    @BindView(R.id.ll_voice)
    LinearLayout     ll_voice;
    @BindView(R.id.tv_option_one)
    TextView         tv_option_one;
    @BindView(R.id.tv_option_two)
    TextView         tv_option_two;
    @BindView(R.id.tv_option_three)
    TextView         tv_option_three;
    @BindView(R.id.tv_option_four)
    TextView         tv_option_four;
    @BindView(R.id.iv_play)
    ImageView        iv_play;
    @BindView(R.id.iv_option_one_answer)
    ImageView        iv_option_one_answer;
    @BindView(R.id.iv_option_two_answer)
    ImageView        iv_option_two_answer;
    @BindView(R.id.iv_option_three_answer)
    ImageView        iv_option_three_answer;
    @BindView(R.id.iv_option_four_answer)
    ImageView        iv_option_four_answer;

    /**
     * Word being tested; its option list is read by index 0 to 3 both when filling the option
     * texts and when grading taps.
     */
    private WordStudyDetailModel wordDetail;
    private AnimationDrawable    playAnimation;

    private boolean answerLocked;//答案出来的状态locked
    private int testType; // 0 四选一 1 听音选择
    private SoundPool soundPool;//播放声音池
    /**
     * Maps key 0 to the error sound and key 1 to the right sound, using the ids SoundPool.load
     * returns; playSound takes these keys.
     */
    private HashMap<Integer, Integer> soundIds;//声音map
    /**
     * Counts graded taps finished by the delayed runnable; 0 means the first try, which never
     * opens the detail screen.
     */
    private int answerCount;//答题次数

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                            @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_word_choose, null);
        ButterKnife.bind(this, view);
        LogUtil.logInfo("mineFragment:onCreateView");
        answerLocked = false;
        // The arguments must carry the word model under COURSE_DETAIL; the test type defaults to 0
        // when absent.
        wordDetail = (WordStudyDetailModel) getArguments().getSerializable(CacheKey.COURSE_DETAIL.name());
        testType = getArguments().getInt(CacheKey.TEST_TYPE.name(),0);
        tv_word.setText(wordDetail.getName());
        tv_symbol.setText("[" + wordDetail.getUsSymbol() + "]");
        // When the list is null or empty, the four option texts keep their layout values;
        // otherwise entries 0 to 3 are shown in order.
        if (wordDetail.getOptionList() != null && wordDetail.getOptionList().size() != 0) {
            tv_option_one.setText(wordDetail.getOptionList().get(0).getName());
            tv_option_two.setText(wordDetail.getOptionList().get(1).getName());
            tv_option_three.setText(wordDetail.getOptionList().get(2).getName());
            tv_option_four.setText(wordDetail.getOptionList().get(3).getName());
        }

        //如果是听音选择题，才显示语音播放按钮
        if(testType == 1){
            ll_voice.setVisibility(View.VISIBLE);
        }else{
            ll_voice.setVisibility(View.GONE);
        }

        answerCount = 0;
        // The play icon's drawable must be an AnimationDrawable for this cast; startAnimation and
        // stopAnimation drive it.
        playAnimation = (AnimationDrawable) iv_play.getDrawable();
        //初始化声音
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        soundIds = new HashMap<>();
        soundIds.put(0, soundPool.load(getContext(), R.raw.error, 1));
        soundIds.put(1, soundPool.load(getContext(), R.raw.right, 1));
        return view;
    }

    @Override
    public void onStart() {
        LogUtil.logInfo("mineFragment:onStart");
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the play icon to its first frame through stopAnimation.
        stopAnimation();
    }

    @Override
    public void onDestroyView() {
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroyView();
    }

    @OnClick({R.id.tv_word, R.id.iv_play, R.id.rl_one, R.id.rl_three, R.id.rl_two, R.id.rl_four})
    public void onClick(View v) {
        // ClickThrottle drops taps that come too soon after the last one, on top of the click
        // filtering done by the view binding.
        if (ClickThrottle.isTooFrequent()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_word:
            case R.id.iv_play:
                // Tapping the word or the play icon only posts Boolean true on the default bus;
                // the fragment plays nothing itself here.
                EventBus.getDefault().post(true);
                break;
            case R.id.rl_one:
                // An option counts as right only when its successStatus equals 1; any other value
                // marks it wrong.
                showAnswer(iv_option_one_answer,wordDetail.getOptionList().get(0).getSuccessStatus() == 1);
                break;
            case R.id.rl_two:
                showAnswer(iv_option_two_answer,wordDetail.getOptionList().get(1).getSuccessStatus() == 1);
                break;
            case R.id.rl_three:
                showAnswer(iv_option_three_answer,wordDetail.getOptionList().get(2).getSuccessStatus() == 1);
                break;
            case R.id.rl_four:
                showAnswer(iv_option_four_answer,wordDetail.getOptionList().get(3).getSuccessStatus() == 1);
                break;
        }
    }

    /**
     * 展示答案，并进行后续发送事件
     * @param isRight  是否答对
     */
    private void showAnswer(final ImageView answerView,final boolean isRight){
        if(answerLocked){ return;}//如果已经在答题，再次点击无效
        answerLocked = true;//锁死
        // The mark appears at once; only the event and the follow-up wait for the delay.
        answerView.setVisibility(View.VISIBLE);
        answerView.setImageResource(isRight?R.drawable.choice_right:R.drawable.choice_error);
        // Key 1 plays the right sound and key 0 the error sound. The follow-up then runs on the
        // hosting activity's handler, so the host must be a WordChooseActivity.
        playSound(isRight?1:0);
        ((WordChooseActivity)getActivity()).handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WordChooseModel wordChooseModel = new WordChooseModel();
                wordChooseModel.setRight(isRight);
                EventBus.getDefault().post(wordChooseModel);
                // Example: a wrong first tap posts the event, hides the mark, unlocks and sets
                // answerCount to 1. A right second tap then posts the event but leaves the mark
                // shown and answerLocked true, so later taps are ignored.
                if(answerCount == 0){//如果是第一次答题，答题正确或错误都不显示结果
                    answerView.setVisibility(View.GONE);
                    answerLocked = false;
                }else if(!isRight){//如果不是第一次答题，且回答错误，显示标准答案
                    answerView.setVisibility(View.GONE);
                    answerLocked = false;
                    LogUtil.logInfo("word id:" + wordDetail.getId());
                    FragmentActivity activity = getActivity();
                    // Returning here leaves the mark hidden and the question unlocked, but skips
                    // the answerCount increment.
                    if (activity == null || activity.isDestroyed() || activity.isFinishing()){
                        return;
                    }
                    // The detail screen receives the word id and the test type.
                    Intent intent = new Intent(App.getAppContext(), WordDetailActivity.class);
                    intent.putExtra(CacheKey.COURSE_ID.name(), wordDetail.getId());
                    intent.putExtra(CacheKey.TEST_TYPE.name(), testType);//0 四选一 1 听音选择
                    startActivity(intent);
                }
                answerCount++;
            }
        }, 200);//200ms显示结果，进入下一题

    }


    /**
     * 播放声音
     *
     * @param index 声音的下标
     */
    private void playSound(int index) {
        // Scales playback by the music stream's volume; for example, level 9 of a maximum 15 gives
        // 0.6 on both channels, played once at priority 1 and normal rate.
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        soundPool.play(soundIds.get(index), volumnRatio, volumnRatio, 1, 0, 1f);
    }


    /**
     * Stops the play animation, then shows its first frame again on the UI thread; the isAdded
     * check skips that reset once the fragment is detached.
     */
    public void stopAnimation() {
        if (playAnimation != null) {
            playAnimation.stop();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) {
                        return;
                    }
                    if (playAnimation != null) {
                        playAnimation.selectDrawable(0);
                    }
                }
            });
        }
    }

    public void startAnimation() {
        if (playAnimation != null) {
            playAnimation.start();
        }
    }
}
