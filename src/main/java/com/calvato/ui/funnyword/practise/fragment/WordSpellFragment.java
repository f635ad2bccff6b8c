/*
 * Runs a spelling question: the word's meaning is shown, and the learner types the word into a
 * WordInputView. onCreateView reads the word model from the arguments and loads the error and
 * right sounds. onStart shows the meaning, configures the input with the trimmed word, sets the
 * completion listener and opens the keyboard. A completed input is compared to the trimmed name
 * ignoring case. showResult then plays a sound and, after 500 ms on the WordSpellActivity handler,
 * posts a WordChooseModel to EventBus and clears or keeps the input depending on answerCount.
 */
package com.calvato.ui.funnyword.practise.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvato.R;
import com.calvato.common.base.BaseFragment;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.WordChooseModel;
import com.calvato.model.response.WordStudyDetailModel;
import com.calvato.ui.funnyword.WordDetailActivity;
import com.calvato.ui.funnyword.practise.WordSpellActivity;
import com.calvato.util.KeyboardUtils;
import com.calvato.widget.WordInputView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class WordSpellFragment extends BaseFragment {
    @BindView(R.id.word_input)
    WordInputView wordInput;
    @BindView(R.id.tv_meaning)
    TextView tv_meaning;
    private WordStudyDetailModel wordDetail;

    private SoundPool soundPool;//播放声音池
    private HashMap<Integer, Integer> soundIds;//声音map
    private int answerCount;//答题次数

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                            @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_word_spell, null);
        ButterKnife.bind(this, view);
        LogUtil.logInfo("mineFragment:onCreateView");
        wordDetail = (WordStudyDetailModel) getArguments().getSerializable(CacheKey.COURSE_DETAIL.name());

        answerCount = 0;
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
        tv_meaning.setText(wordDetail.getDesc());
        // Expected length and text come from the trimmed name, e.g. "cat " gives 3 and "cat"; the
        // listener is set again on each start.
        wordInput.configure(wordDetail.getName().trim().length(), wordDetail.getName().trim());
        wordInput.setComparePassword(new WordInputView.PasswordCompleteListener() {
            @Override
            public void onComplete(String code) {
                // Both sides are lowered, so CAT matches cat.
                boolean wordResult = TextUtils.equals(code.toLowerCase(), wordDetail.getName().trim().toLowerCase());
                showResult(wordResult);
            }
        });
        KeyboardUtils.showKeyboard(wordInput);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Here the pool is released after the base teardown; a pending showResult runnable does
        // not use the pool.
        if (soundPool != null) {
            soundPool.release();
        }
    }



    /**
     * 播放声音
     *
     * @param index 声音的下标
     */
    private void playSound(int index) {
        // Example: music volume 12 of 15 plays at 0.8 on both channels, once, at normal rate.
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        soundPool.play(soundIds.get(index), volumnRatio, volumnRatio, 1, 0, 1f);
    }

    private void showResult(final boolean wordResult){
        // Key 1 is the right sound and key 0 the error sound; the follow-up needs the host to be a
        // WordSpellActivity for its handler.
        playSound(wordResult?1:0);
        ((WordSpellActivity)getActivity()).handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WordChooseModel wordChooseModel = new WordChooseModel();
                wordChooseModel.setRight(wordResult);
                EventBus.getDefault().post(wordChooseModel);
                // First answer: the input is cleared and no detail screen opens. Later, a wrong
                // answer clears the input and opens WordDetailActivity with the word id, while a
                // right one keeps the input.
                if(answerCount == 0){//如果是第一次答题，答题正确或错误都不显示结果
                    wordInput.clearText();
                }else if(!wordResult){//如果不是第一次答题，且回答错误，显示标准答案
                    wordInput.clearText();//清空之前的答案
                    LogUtil.logInfo("word id:" + wordDetail.getId());

                    FragmentActivity activity = getActivity();
                    // An early return leaves answerCount unchanged.
                    if (activity == null || activity.isDestroyed() || activity.isFinishing()){
                        return;
                    }
                    Intent intent = new Intent(App.getAppContext(), WordDetailActivity.class);
                    intent.putExtra(CacheKey.COURSE_ID.name(), wordDetail.getId());
                    startActivity(intent);
                }
                answerCount++;
            }
        }, 500);//500ms显示结果，进入下一题

    }


}
