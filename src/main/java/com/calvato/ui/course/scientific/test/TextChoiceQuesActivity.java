/*
 * Shows one four-option text question taken from the launching intent and runs a two-try answer
 * flow. A tap on an option locks input, records which answer-mark image belongs to it, and
 * checkAnswer grades the letter locally against the stored answer, drawing a right or wrong mark
 * and playing a sound. A first wrong pick is cleared after a delay so the learner can retry. A
 * second wrong pick reveals the correct option through chained delayed runnables, which collapse
 * the other options and show the next button. A correct pick submits the recorded choices through
 * the presenter, whose callbacks land in onAnswerResult and onQuestionLoaded. The fields busy,
 * selectedAnswerImage, isFirstAnswer and the two choice letters are shared across these steps and
 * gate which taps are accepted.
 */
package com.calvato.ui.course.scientific.test;

import android.media.AudioManager;
import android.media.SoundPool;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.TransitionManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.callback.VoidCallback;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.ClickThrottle;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.model.TestAnswerResponseModel;
import com.calvato.model.TestOptionModel;
import com.calvato.model.TestResponseModel;
import com.calvato.util.ActivityStack;
import com.calvato.util.ToastUtils;
import com.calvato.widget.ExitTipDialog;

import java.util.HashMap;

/**
 * 文本选择题
 */
public class TextChoiceQuesActivity extends BaseActivity implements TestView {
    /**
     * Read from the intent in initData and passed on when the next question's page is opened.
     */
    String courseId;
    @BindView(R.id.tv_test_no)
    TextView testNo;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_tip)
    TextView tipTv;
    @BindView(R.id.rl_four)
    RelativeLayout fourRl;
    @BindView(R.id.tv_option_four)
    TextView optionFour;
    @BindView(R.id.iv_option_four_answer)
    ImageView optionFourAnswer;
    @BindView(R.id.rl_three)
    RelativeLayout threeRl;
    @BindView(R.id.tv_option_three)
    TextView optionThree;
    @BindView(R.id.iv_option_three_answer)
    ImageView optionThreeAnswer;
    @BindView(R.id.rl_two)
    RelativeLayout twoRl;
    @BindView(R.id.tv_option_two)
    TextView optionTwo;
    @BindView(R.id.iv_option_two_answer)
    ImageView optionTwoAnswer;
    @BindView(R.id.rl_one)
    RelativeLayout oneRl;
    @BindView(R.id.tv_option_one)
    TextView optionOne;
    @BindView(R.id.iv_option_one_answer)
    ImageView optionOneAnswer;
    @BindView(R.id.iv_option_four_unable)
    ImageView optionFourUnable;
    @BindView(R.id.iv_option_three_unable)
    ImageView optionThreeUnable;
    @BindView(R.id.iv_option_two_unable)
    ImageView optionTwoUnable;
    @BindView(R.id.iv_option_one_unable)
    ImageView optionOneUnable;
    @BindView(R.id.constraint_main)
    ConstraintLayout mainConstraint;
    @BindView(R.id.ll_choice)
    LinearLayout choiceLl;
    @BindView(R.id.ll_next)
    LinearLayout next;
    @BindView(R.id.tv_next)
    TextView nextTv;

    ScientificTestPresenter presenter;
    /**
     * The question from the intent: its index and total, its option texts and the stored answer
     * letter that every grading and reveal step reads.
     */
    TestResponseModel testResponse;

    /**
     * Answer-mark image of the option being graded. While it is non-null, option taps are ignored;
     * the delayed runnables and a failed submission clear it.
     */
    ImageView selectedAnswerImage;
    /**
     * Stays true until checkAnswer has graded one tap, and decides between the retry path and the
     * reveal path.
     */
    boolean isFirstAnswer = true;
    /**
     * Letters sent with a submission. The second one is filled only after a first pick was wrong.
     */
    private String firstAnswerChoice;
    private String secondAnswerChoice;

    /**
     * Back handling goes through this dialog, and its callback is what pops the activity.
     */
    ExitTipDialog exitDialog;
    /**
     * Copy of mainConstraint's constraints taken in initData. animateChoiceLayout edits this copy
     * and applies it back.
     */
    private ConstraintSet constraintSet = new ConstraintSet();
    private SoundPool soundPool;
    /**
     * Key 0 holds the error sound and key 1 the right sound; the values are SoundPool sample ids.
     */
    private HashMap<Integer, Integer> soundIdMap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_text_choice_ques;
    }

    @Override
    protected void initData() {
        // The grade preference defaults to "1". Values "1" and "2" choose their own backgrounds,
        // and any other value falls to the third.
        String grade = (String) PrefsUtil.get(getApplicationContext(), CacheKey.CURRENT_GRADE.name(), "1");
        if (TextUtils.equals(grade, "1")) {
            mainConstraint.setBackgroundResource(R.drawable.bg_choice_question);
        } else if (TextUtils.equals(grade, "2")) {
            mainConstraint.setBackgroundResource(R.drawable.bg_choice_ques_middle);
        } else {
            mainConstraint.setBackgroundResource(R.drawable.bg_choice_ques_high);
        }

        courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        // The intent must carry this model, because the next line dereferences it without a check.
        testResponse = (TestResponseModel) getIntent().getSerializableExtra(CacheKey.TEST_TYPE.name());
        // For example, index 3 of total 10 shows "3/10".
        testNo.setText(testResponse.getIndex() + "/" + testResponse.getTotal());
        TestOptionModel testOptionModel = testResponse.getOptionObj();
        // Without option data the texts keep their layout defaults, and checkAnswer later releases
        // every tap without grading it.
        if (testOptionModel != null) {
            titleTv.setText(testOptionModel.getTitle());
            optionOne.setText(testOptionModel.getOptionA());
            optionTwo.setText(testOptionModel.getOptionB());
            optionThree.setText(testOptionModel.getOptionC());
            optionFour.setText(testOptionModel.getOptionD());
        }

        presenter = new ScientificTestPresenter(this, this);
        exitDialog = new ExitTipDialog();
        exitDialog.setListener(new VoidCallback() {
            @Override
            public void call() {
                ActivityStack.getInstance().popActivity(TextChoiceQuesActivity.this);
            }
        });

        // Cloning after the views are bound captures the laid-out constraints, so the later edit
        // starts from the current layout.
        constraintSet.clone(mainConstraint);

        // At most two sounds play at once on the music stream.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        soundIdMap = new HashMap<>();
        soundIdMap.put(0, soundPool.load(this, R.raw.error, 1));
        soundIdMap.put(1, soundPool.load(this, R.raw.right, 1));
    }

    /**
     * Plays at the music stream's current level as a fraction of its maximum. For example, level 6
     * of 15 plays at 0.4 on both channels, with priority 1, no loop and normal rate.
     */
    private void playAnswerSound(int soundId) {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        float volumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = volumeCurrent / volumeMax;
        soundPool.play(soundIdMap.get(soundId), volume, volume, 1, 0, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset keep a second destroy from releasing the pool again.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the screen directly; only the dialog's confirmation pops it.
        exitDialog.show(getSupportFragmentManager(), "");
    }

    @OnClick({R.id.iv_back, R.id.rl_one, R.id.rl_two, R.id.rl_three, R.id.rl_four, R.id.ll_next})
    public void onClick(View view) {
        // Taps that ClickThrottle reports as too frequent are dropped before any state changes.
        if (ClickThrottle.isTooFrequent()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                exitDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.rl_one:
                // Each option tap is ignored while a grading is in progress or a mark is still
                // shown. Otherwise it takes the lock, remembers this option's mark image and
                // grades the option's letter.
                if (busy) {
                    return;
                } else {
                    if (null != selectedAnswerImage) {
                        return;
                    }
                    busy = true;
                    selectedAnswerImage = optionOneAnswer;
                    // Option letters are lowercase; checkAnswer ignores the case of the stored answer.
                    checkAnswer("a");
                }
                break;
            case R.id.rl_two:
                if (busy) {
                    return;
                } else {
                    if (null != selectedAnswerImage) {
                        return;
                    }
                    busy = true;
                    selectedAnswerImage = optionTwoAnswer;
                    checkAnswer("b");
                }
                break;
            case R.id.rl_three:
                if (busy) {
                    return;
                } else {
                    if (null != selectedAnswerImage) {
                        return;
                    }
                    busy = true;
                    selectedAnswerImage = optionThreeAnswer;
                    checkAnswer("c");
                }
                break;
            case R.id.rl_four:
                if (busy) {
                    return;
                } else {
                    if (null != selectedAnswerImage) {
                        return;
                    }
                    busy = true;
                    selectedAnswerImage = optionFourAnswer;
                    checkAnswer("d");
                }
                break;
            case R.id.ll_next:
                // Disabled so the choices cannot be re-sent. Only onQuestionLoaded enables it
                // again.
                next.setEnabled(false);
                presenter.submitAnswer(testResponse.getFuncTestId(), firstAnswerChoice, secondAnswerChoice);
                break;
        }
    }

    @Override
    public void onQuestionLoaded(TestResponseModel testModel) {
        // A model means the next question is ready: its page is opened and this screen is popped.
        // A null model turns the next button into a retry button and shows a network error toast.
        if (testModel != null) {
            presenter.openTestPage(this, testModel, courseId);
            ActivityStack.getInstance().popActivity(this);
        } else {
            next.setVisibility(View.VISIBLE);
            nextTv.setText(getResources().getString(R.string.retry));
            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.network_error));
        }
        // Re-enabled in both branches, so the retry button can be tapped again.
        next.setEnabled(true);
    }

    private void checkAnswer(String optionString) {
        // Without option data nothing can be graded, so the selection and lock taken in onClick
        // are released.
        if (testResponse.getOptionObj() == null) {
            selectedAnswerImage = null;
            busy = false;
            return;
        }
        // equalsIgnoreCase returns false for a null answer, so a missing answer grades every pick
        // as wrong.
        boolean isRight = optionString.equalsIgnoreCase(testResponse.getOptionObj().getAnswer());
        selectedAnswerImage.setImageDrawable(getDrawable(isRight ? R.drawable.choice_right : R.drawable.choice_error));
        // 1 and 0 are the keys of soundIdMap for the right and error sounds.
        playAnswerSound(isRight ? 1 : 0);
        // A first wrong pick may be retried; a second wrong pick reveals the correct option
        if (!isRight) {
            // A null message shows an empty tip rather than leaving the old text.
            tipTv.setText(testResponse.getOptionObj().getMsg() == null ? "" : testResponse.getOptionObj().getMsg());
            // The lock is released at once, but taps stay blocked until the runnable clears
            // selectedAnswerImage 500 ms later.
            if (isFirstAnswer) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logInfo("Runnable: start");
                        selectedAnswerImage.setImageDrawable(getResources().getDrawable(R.color.transparent));
                        selectedAnswerImage = null;
                    }
                }, 500);
                firstAnswerChoice = optionString;
                busy = false;
            } else {
                revealCorrectAnswer();
                secondAnswerChoice = optionString;
            }
        } else {
            // A correct pick fills the first slot if nothing was picked before, and the second
            // slot otherwise. For example, a wrong "b" followed by a right "c" submits ("b", "c").
            // busy stays true until onAnswerResult runs.
            if (TextUtils.isEmpty(firstAnswerChoice)) {
                firstAnswerChoice = optionString;
                presenter.submitAnswer(testResponse.getFuncTestId(), optionString, null);
            } else {
                secondAnswerChoice = optionString;
                presenter.submitAnswer(testResponse.getFuncTestId(), firstAnswerChoice, optionString);
            }
        }
        // Set after every graded tap, so only the first tap can take the retry path.
        isFirstAnswer = false;
    }

    @Override
    public void onAnswerResult(TestAnswerResponseModel answerResponse) {
        // Status 2 is drawn as right and any other status as wrong. selectedAnswerImage must still
        // be set when this arrives.
        if (answerResponse != null) {
            selectedAnswerImage.setImageDrawable(getDrawable(answerResponse.getStatus() == 2 ? R.drawable.choice_right : R.drawable.choice_error));
            if (answerResponse.getStatus() != 2) {
                tipTv.setText(answerResponse.getMsg());
                // When still on the first try, the option matching the response's answer letter is
                // highlighted after 500 ms. The letter may be either case, and anything other than
                // a, b or c maps to the fourth option. The mark is then cleared, and the highlight
                // is undone 1 s later. Otherwise the stored answer is revealed.
                if (isFirstAnswer) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.logInfo("Runnable: start");
                            ImageView correctRightImage;
                            RelativeLayout correctRightRl;
                            if ("a".equals(answerResponse.getAnswer()) || "A".equals(answerResponse.getAnswer())) {
                                correctRightImage = optionOneUnable;
                                correctRightRl = oneRl;
                            } else if ("b".equals(answerResponse.getAnswer()) || "B".equals(answerResponse.getAnswer())) {
                                correctRightImage = optionTwoUnable;
                                correctRightRl = twoRl;
                            } else if ("c".equals(answerResponse.getAnswer()) || "C".equals(answerResponse.getAnswer())) {
                                correctRightImage = optionThreeUnable;
                                correctRightRl = threeRl;
                            } else {
                                correctRightImage = optionFourUnable;
                                correctRightRl = fourRl;
                            }
                            highlightCorrectOption(correctRightImage, correctRightRl);
                            selectedAnswerImage.setImageDrawable(getResources().getDrawable(R.color.transparent));
                            selectedAnswerImage = null;
                            resetHighlightLater();
                        }
                    }, 500);
                } else {
                    revealCorrectAnswer();
                }
                isFirstAnswer = false;
            } else {
                // Only a status-2 result shows the next button.
                next.setVisibility(View.VISIBLE);
            }
        } else {
            // A missing result clears the selection so another option can be tapped.
            ToastUtils.showToast(getApplicationContext(), "获取答案失败，请重选");
            selectedAnswerImage = null;
        }
        // The lock is released on every path through this callback.
        busy = false;
    }

    /**
     * After 300 ms, clears the mark and maps the stored answer letter to its option, with either
     * case accepted and anything else meaning the fourth option. It then highlights that option.
     * showChoiceAndNext adds another 500 ms, so the layout collapses 800 ms after the call.
     */
    private void revealCorrectAnswer() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectedAnswerImage.setImageDrawable(getResources().getDrawable(R.color.transparent));
                selectedAnswerImage = null;
                ImageView correctRightImage;
                RelativeLayout correctRightRl;
                String answer = testResponse.getOptionObj().getAnswer();
                if ("a".equals(answer) || "A".equals(answer)) {
                    correctRightImage = optionOneUnable;
                    correctRightRl = oneRl;
                } else if ("b".equals(answer) || "B".equals(answer)) {
                    correctRightImage = optionTwoUnable;
                    correctRightRl = twoRl;
                } else if ("c".equals(answer) || "C".equals(answer)) {
                    correctRightImage = optionThreeUnable;
                    correctRightRl = threeRl;
                } else {
                    correctRightImage = optionFourUnable;
                    correctRightRl = fourRl;
                }
                highlightCorrectOption(correctRightImage, correctRightRl);
                showChoiceAndNext();
            }
        }, 300);
    }

    /**
     * Hides all four options and shows only the correct one, moves the choice column under the tip
     * and shows the next button.
     */
    private void showChoiceAndNext() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout correctRightRl;
                String answer = testResponse.getOptionObj().getAnswer();
                if ("a".equals(answer) || "A".equals(answer)) {
                    correctRightRl = oneRl;
                } else if ("b".equals(answer) || "B".equals(answer)) {
                    correctRightRl = twoRl;
                } else if ("c".equals(answer) || "C".equals(answer)) {
                    correctRightRl = threeRl;
                } else {
                    correctRightRl = fourRl;
                }
                hideAllChoices();
                correctRightRl.setVisibility(View.VISIBLE);
                animateChoiceLayout(correctRightRl);
                next.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    private void animateChoiceLayout(RelativeLayout correctChoice) {
        // Starting the transition before applyTo animates the constraint change instead of jumping
        // to it.
        TransitionManager.beginDelayedTransition(mainConstraint);
        // Clearing first drops ll_choice's old constraints, so only the three below apply: full
        // parent width, top pinned under tv_tip.
        constraintSet.clear(R.id.ll_choice);
        constraintSet.connect(R.id.ll_choice, ConstraintSet.LEFT, R.id.constraint_main, ConstraintSet.LEFT, 0);
        constraintSet.connect(R.id.ll_choice, ConstraintSet.RIGHT, R.id.constraint_main, ConstraintSet.RIGHT, 0);
        constraintSet.connect(R.id.ll_choice, ConstraintSet.TOP, R.id.tv_tip, ConstraintSet.BOTTOM, 0);
        constraintSet.applyTo(mainConstraint);
    }

    private void hideAllChoices() {
        oneRl.setVisibility(View.GONE);
        twoRl.setVisibility(View.GONE);
        threeRl.setVisibility(View.GONE);
        fourRl.setVisibility(View.GONE);
    }

    /**
     * Undoes highlightCorrectOption one second later.
     */
    private void resetHighlightLater() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetChoiceBackgrounds();
            }
        }, 1000);
    }

    /**
     * Dims every option with its overlay and clears every background, then undims the correct one
     * and gives it the question background. A null image leaves all four dimmed.
     */
    private void highlightCorrectOption(ImageView correctRightImage, RelativeLayout correctRightRl) {
        optionOneUnable.setVisibility(View.VISIBLE);
        optionTwoUnable.setVisibility(View.VISIBLE);
        optionThreeUnable.setVisibility(View.VISIBLE);
        optionFourUnable.setVisibility(View.VISIBLE);
        oneRl.setBackgroundColor(getResources().getColor(R.color.transparent));
        twoRl.setBackgroundColor(getResources().getColor(R.color.transparent));
        threeRl.setBackgroundColor(getResources().getColor(R.color.transparent));
        fourRl.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (null != correctRightImage) {
            correctRightImage.setVisibility(View.GONE);
            correctRightRl.setBackground(getResources().getDrawable(R.drawable.shape_bg_question));
        }
    }

    /**
     * The inverse of highlightCorrectOption: no overlays, and every option gets the question
     * background again.
     */
    private void resetChoiceBackgrounds() {
        optionOneUnable.setVisibility(View.GONE);
        optionTwoUnable.setVisibility(View.GONE);
        optionThreeUnable.setVisibility(View.GONE);
        optionFourUnable.setVisibility(View.GONE);
        oneRl.setBackground(getResources().getDrawable(R.drawable.shape_bg_question));
        twoRl.setBackground(getResources().getDrawable(R.drawable.shape_bg_question));
        threeRl.setBackground(getResources().getDrawable(R.drawable.shape_bg_question));
        fourRl.setBackground(getResources().getDrawable(R.drawable.shape_bg_question));
    }

}
