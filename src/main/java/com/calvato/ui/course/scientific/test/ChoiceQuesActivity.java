/*
 * Shows one four-option picture question and runs its answer flow. initData reads the question
 * from the intent, picks a background by grade, loads the option images, and prepares the exit
 * dialog, a constraint snapshot and two sounds. Tapping an option marks it and plays a sound
 * through checkAnswer. After a first wrong pick it allows one retry, after a second wrong pick it
 * reveals the answer, and on a right pick it submits the choices to the presenter, which reports
 * back through onAnswerResult and onQuestionLoaded. Runnables posted to handler then clear marks,
 * mask the other options, shrink the view to the correct option and show the next button. The busy
 * flag, selectedAnswerView and firstAttempt are shared by these callbacks and runnables and decide
 * which taps count.
 */
package com.calvato.ui.course.scientific.test;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.TransitionManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvato.R;
import com.calvato.callback.VoidCallback;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.ClickThrottle;
import com.calvato.common.util.DensityUtil;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.TestAnswerResponseModel;
import com.calvato.model.TestOptionModel;
import com.calvato.model.TestResponseModel;
import com.calvato.util.ActivityStack;
import com.calvato.util.ToastUtils;
import com.calvato.widget.ExitTipDialog;

import java.util.HashMap;

public class ChoiceQuesActivity extends BaseActivity implements TestView {

    @BindView(R.id.tv_test_no)
    TextView testNo;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_tip)
    TextView tipTv;
    @BindView(R.id.ll_choice)
    LinearLayout choiceLl;
    @BindView(R.id.constraint_main)
    ConstraintLayout mainConstraint;
    /**
     * Each letter a to d has four views: the image that takes the tap, an answer overlay for the
     * right or wrong mark, an unable mask, and the RelativeLayout container that gets highlighted
     * or resized.
     */
    @BindView(R.id.iv_option_four)
    ImageView optionFour;
    @BindView(R.id.iv_option_four_answer)
    ImageView optionFourAnswer;
    @BindView(R.id.iv_option_three)
    ImageView optionThree;
    @BindView(R.id.iv_option_three_answer)
    ImageView optionThreeAnswer;
    @BindView(R.id.iv_option_two)
    ImageView optionTwo;
    @BindView(R.id.iv_option_two_answer)
    ImageView optionTwoAnswer;
    @BindView(R.id.iv_option_one)
    ImageView optionOne;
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
    @BindView(R.id.rl_one)
    RelativeLayout oneRl;
    @BindView(R.id.rl_two)
    RelativeLayout twoRl;
    @BindView(R.id.rl_three)
    RelativeLayout threeRl;
    @BindView(R.id.rl_four)
    RelativeLayout fourRl;
    /**
     * Hidden until an answer is settled. It also serves as a retry button when loading the next
     * question fails.
     */
    @BindView(R.id.ll_next)
    LinearLayout next;
    @BindView(R.id.tv_next)
    TextView nextTv;

    /**
     * Read from the intent in initData. When getOptionObj is null, option taps have no effect.
     */
    TestResponseModel testResponse;
    ScientificTestPresenter presenter;
    ExitTipDialog exitDialog;
    String courseId;
    /**
     * True until the first checkAnswer past its null check completes. It decides whether a wrong
     * pick may be retried.
     */
    boolean firstAttempt = true;
    /**
     * The answer overlay of the option currently marked. While it is non-null, further option taps
     * only show a toast. Delayed runnables set it back to null after clearing the mark.
     */
    ImageView selectedAnswerView;
    /**
     * Snapshot of mainConstraint taken in initData. adjustLayout changes the ll_choice bottom
     * margin on it and reapplies it.
     */
    private ConstraintSet constraintSet = new ConstraintSet();
    private SoundPool soundPool;
    /**
     * Key 0 maps to the error sound id and key 1 to the right sound id, matching playSound(right ?
     * 1 : 0).
     */
    private HashMap<Integer, Integer> soundMap;
    /**
     * firstChoice holds the first letter picked and secondChoice the retry letter. Both are passed
     * to submitAnswer.
     */
    private String firstChoice;
    private String secondChoice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choice_ques;
    }

    @Override
    protected void initData() {
        //获取当前年级，根据不同年级加载不同背景
        String grade = (String) PrefsUtil.get(getApplicationContext(), CacheKey.CURRENT_GRADE.name(), "1");
        // The grade defaults to "1" when nothing is stored. Any value other than "1" or "2" gets
        // the high background.
        if (TextUtils.equals(grade, "1")) {
            mainConstraint.setBackgroundResource(R.drawable.bg_choice_question);
        } else if (TextUtils.equals(grade, "2")) {
            mainConstraint.setBackgroundResource(R.drawable.bg_choice_ques_middle);
        } else {
            mainConstraint.setBackgroundResource(R.drawable.bg_choice_ques_high);
        }
        courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        testResponse = (TestResponseModel) getIntent().getSerializableExtra(CacheKey.TEST_TYPE.name());
        // Question counter: index 3 and total 10 display as "3/10".
        testNo.setText(testResponse.getIndex() + "/" + testResponse.getTotal());
        //赋值题目，选项内容照片
        TestOptionModel choice = testResponse.getOptionObj();
        if (choice != null) {
            titleTv.setText(choice.getTitle());
            Glide.with(App.getAppContext()).load(choice.getOptionA()).into(optionOne);
            Glide.with(App.getAppContext()).load(choice.getOptionB()).into(optionTwo);
            Glide.with(App.getAppContext()).load(choice.getOptionC()).into(optionThree);
            Glide.with(App.getAppContext()).load(choice.getOptionD()).into(optionFour);
        }
        presenter = new ScientificTestPresenter(this, this);
        exitDialog = new ExitTipDialog();
        // Confirming the exit dialog pops this activity from ActivityStack.
        exitDialog.setListener(new VoidCallback() {
            @Override
            public void call() {
                ActivityStack.getInstance().pop(ChoiceQuesActivity.this);
            }
        });
        // Taken once, after the background is set, so every adjustLayout call starts from the
        // layout as first laid out.
        constraintSet.clone(mainConstraint);
        // At most two sounds play at once on the music stream.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        soundMap = new HashMap<Integer, Integer>();
        // load runs asynchronously and returns at once the id that playSound later passes to play.
        soundMap.put(0, soundPool.load(this, R.raw.error, 1));
        soundMap.put(1, soundPool.load(this, R.raw.right, 1));
    }

    /**
     * Plays sound key 0 (error) or 1 (right), scaled to the current music volume. With current
     * volume 6 and max 15, both channels get 0.4. It plays at priority 1, with no loop, at normal
     * rate.
     */
    private void playSound(int sound) {
        AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = streamVolumeCurrent / streamVolumeMax;
        soundPool.play(soundMap.get(sound), volume, volume, 1, 0, 1f);
    }

    @Override
    public void onBackPressed() {
        exitDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            soundPool.release();
        }
    }

    @OnClick({R.id.iv_option_four, R.id.ll_next, R.id.iv_option_three, R.id.iv_option_two, R.id.iv_option_one, R.id.iv_back})
    public void onClick(View view) {
        // Taps that come too quickly are dropped before any state changes.
        if (ClickThrottle.isTooFrequent()) {
            return;
        }
        switch (view.getId()) {
            // All four option cases follow the same pattern. busy blocks re-entry while a pick is
            // being handled. An existing mark means the question is already answered, so busy is
            // released and only a toast shows. Otherwise the option's overlay is recorded and its
            // letter is checked. Options one to four map to a to d.
            case R.id.iv_option_four:
                if (!busy) {
                    busy = true;
                    if (selectedAnswerView != null) {
                        ToastUtils.showToast(getApplicationContext(), "已选择，请做下一题");
                        busy = false;
                        return;
                    }
                    selectedAnswerView = optionFourAnswer;
                    checkAnswer("d");
                }
                break;
            case R.id.iv_option_three:
                if (!busy) {
                    busy = true;
                    if (selectedAnswerView != null) {
                        ToastUtils.showToast(getApplicationContext(), "已选择，请做下一题");
                        busy = false;
                        return;
                    }
                    selectedAnswerView = optionThreeAnswer;
                    checkAnswer("c");
                }
                break;
            case R.id.iv_option_two:
                if (!busy) {
                    busy = true;
                    if (selectedAnswerView != null) {
                        ToastUtils.showToast(getApplicationContext(), "已选择，请做下一题");
                        busy = false;
                        return;
                    }
                    selectedAnswerView = optionTwoAnswer;
                    checkAnswer("b");
                }
                break;
            case R.id.iv_option_one:
                if (!busy) {
                    busy = true;
                    if (selectedAnswerView != null) {
                        ToastUtils.showToast(getApplicationContext(), "已选择，请做下一题");
                        busy = false;
                        return;
                    }
                    selectedAnswerView = optionOneAnswer;
                    checkAnswer("a");
                }
                break;
            // Disabled until onQuestionLoaded runs, so only one submit is in flight. secondChoice is
            // null when the first pick was right.
            case R.id.ll_next:
                next.setEnabled(false);
                presenter.submitAnswer(testResponse.getFuncTestId(), firstChoice, secondChoice);
                break;
            // The back icon opens the same exit dialog as the system back key.
            case R.id.iv_back:
                exitDialog.show(getSupportFragmentManager(), "");
                break;
        }
    }

    @Override
    public void onQuestionLoaded(TestResponseModel model) {
        // A loaded question opens its page and pops this one. A null result keeps the screen and
        // turns next into a retry button that resubmits the same choices.
        if (model != null) {
            presenter.openTestPage(this, model, courseId);
            ActivityStack.getInstance().pop(this);
        } else {
            next.setVisibility(View.VISIBLE);
            nextTv.setText(getResources().getString(R.string.retry));
            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.network_error));
        }
        // Re-enabled on both paths so that a failed load can be retried.
        next.setEnabled(true);
    }

    /**
     * res is a lowercase letter; the stored key may be in either case, as the reveal code accepts.
     */
    private void checkAnswer(String res) {
        // With no question data, the selection made in onClick is undone and busy is released, so
        // the tap has no effect.
        if (testResponse.getOptionObj() == null) {
            selectedAnswerView = null;
            busy = false;
            return;
        }
        //判断所选答案是否正确，第一次答错可以重选
        boolean right = res.equalsIgnoreCase(testResponse.getOptionObj().getAnswer());
        // The comparison ignores case, so a stored "B" matches the tapped "b". A null stored
        // answer never counts as right.
        selectedAnswerView.setImageDrawable(getDrawable(right ? R.drawable.choice_right : R.drawable.choice_error));
        playSound(right ? 1 : 0);
        if (!right) {
            // A wrong pick shows the question's hint, or empty text when there is none.
            tipTv.setText(testResponse.getOptionObj().getMsg() == null ? "" : testResponse.getOptionObj().getMsg());
            if (firstAttempt) {
                //去掉选项结果
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logInfo("Runnable: start");
                        selectedAnswerView.setImageDrawable(getResources().getDrawable(R.color.transparent));
                        selectedAnswerView = null;
                    }
                }, 500);
                busy = false;
                firstChoice = res;
            } else {
                secondChoice = res;
                revealCorrectAnswer();
            }
        } else {
            // A right pick submits at once: as (res, null) on the first try, or as (firstChoice,
            // res) after a retry. busy stays set until onAnswerResult releases it.
            if (TextUtils.isEmpty(firstChoice)) {
                presenter.submitAnswer(testResponse.getFuncTestId(), res, null);
                firstChoice = res;
            } else {
                presenter.submitAnswer(testResponse.getFuncTestId(), firstChoice, res);
                secondChoice = res;
            }
        }
        // Set on every path past the null check, so each question offers the retry only once.
        firstAttempt = false;
    }

    @Override
    public void onAnswerResult(final TestAnswerResponseModel result) {
        if (result != null) {
            // Status 2 counts as right. Any other status marks the overlay as wrong.
            selectedAnswerView.setImageDrawable(getDrawable(result.getStatus() == 2 ? R.drawable.choice_right : R.drawable.choice_error));
            if (result.getStatus() != 2) {
                tipTv.setText(result.getMsg());
                // After 500 ms the returned answer is highlighted and the mark cleared.
                // resetHighlightLater then removes all masks 1 s later.
                if (firstAttempt) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.logInfo("Runnable: start");
                            //高亮设置
                            ImageView view;
                            RelativeLayout rl;
                            // The result's answer letter picks the option in either case. Any
                            // other value, including null, falls through to option four.
                            if ("a".equals(result.getAnswer()) || "A".equals(result.getAnswer())) {
                                view = optionOneUnable;
                                rl = oneRl;
                            } else if ("b".equals(result.getAnswer()) || "B".equals(result.getAnswer())) {
                                view = optionTwoUnable;
                                rl = twoRl;
                            } else if ("c".equals(result.getAnswer()) || "C".equals(result.getAnswer())) {
                                view = optionThreeUnable;
                                rl = threeRl;
                            } else {
                                view = optionFourUnable;
                                rl = fourRl;
                            }
                            highlightAnswer(view, rl);
                            selectedAnswerView.setImageDrawable(getResources().getDrawable(R.color.transparent));
                            selectedAnswerView = null;
                            resetHighlightLater();
                        }
                    }, 500);
                } else {
                    revealCorrectAnswer();
                }
            } else {
                // On a right result, only the next button appears and the marked option stays
                // shown.
                next.setVisibility(View.VISIBLE);
            }
            firstAttempt = false;
        } else {
            ToastUtils.showToast(getApplicationContext(), "获取答案失败，请重选");
            // On a null result, the mark is cleared so the user can pick again.
            if (selectedAnswerView != null) {
                selectedAnswerView.setImageDrawable(getResources().getDrawable(R.color.transparent));
                selectedAnswerView = null;
            }
        }
        // busy is released on every path, whatever the result.
        busy = false;
    }

    /**
     * After 300 ms: clear the mark, mask all options except the right one, then hand off to
     * showChoiceAndNext for another 500 ms.
     */
    private void revealCorrectAnswer() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectedAnswerView.setImageDrawable(getResources().getDrawable(R.color.transparent));
                selectedAnswerView = null;

                ImageView view;
                RelativeLayout rl;
                // Unlike onAnswerResult, this uses the stored answer from testResponse. The same
                // mapping sends any value other than a, b or c to option four.
                String answer = testResponse.getOptionObj().getAnswer();
                if ("a".equals(answer) || "A".equals(answer)) {
                    view = optionOneUnable;
                    rl = oneRl;
                } else if ("b".equals(answer) || "B".equals(answer)) {
                    view = optionTwoUnable;
                    rl = twoRl;
                } else if ("c".equals(answer) || "C".equals(answer)) {
                    view = optionThreeUnable;
                    rl = threeRl;
                } else {
                    view = optionFourUnable;
                    rl = fourRl;
                }
                highlightAnswer(view, rl);
                showChoiceAndNext();
            }
        }, 300);
    }

    /**
     * After 500 ms, leaves only the correct option visible, enlarges it through adjustLayout and
     * shows next. The option is looked up again from the stored answer.
     */
    private void showChoiceAndNext() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String correctAnswer = testResponse.getOptionObj().getAnswer();
                RelativeLayout rl;
                if ("a".equals(correctAnswer) || "A".equals(correctAnswer)) {
                    rl = oneRl;
                } else if ("b".equals(correctAnswer) || "B".equals(correctAnswer)) {
                    rl = twoRl;
                } else if ("c".equals(correctAnswer) || "C".equals(correctAnswer)) {
                    rl = threeRl;
                } else {
                    rl = fourRl;
                }
                // GONE rather than INVISIBLE, so the hidden options give up their space to the
                // enlarged one.
                hideAllChoices();
                rl.setVisibility(View.VISIBLE);
                adjustLayout(rl);
                next.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    /**
     * beginDelayedTransition must run before the constraint and size changes so that the
     * transition animates them. The ll_choice bottom margin is set to 85 dp on the cloned
     * constraintSet. The given option is then sized to 200 x 136 dp with zero margins. A null
     * layout only moves the row.
     */
    private void adjustLayout(RelativeLayout layout) {
        //动画设置
        TransitionManager.beginDelayedTransition(mainConstraint);
        constraintSet.setMargin(R.id.ll_choice, ConstraintSet.BOTTOM, DensityUtil.dp2px(getApplicationContext(), 85));
        constraintSet.applyTo(mainConstraint);
        //对选中的选项大小进行调整
        if (layout != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
            params.height = DensityUtil.dp2px(getApplicationContext(), 136);
            params.width = DensityUtil.dp2px(getApplicationContext(), 200);
            params.setMargins(0, 0, 0, 0);
            layout.setLayoutParams(params);
            layout.requestLayout();
        }
    }

    private void hideAllChoices() {
        //隐藏全部选项
        oneRl.setVisibility(View.GONE);
        twoRl.setVisibility(View.GONE);
        threeRl.setVisibility(View.GONE);
        fourRl.setVisibility(View.GONE);
    }

    /**
     * Undoes highlightAnswer one second later, so the highlight after a first wrong result is
     * temporary.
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
     * Masks every option and clears all container backgrounds, then unmasks and backgrounds only
     * the given one. With a null view, every option stays masked. rl is read only when view is
     * non-null.
     */
    private void highlightAnswer(ImageView view, RelativeLayout rl) {
        //显示全部的遮罩
        optionOneUnable.setVisibility(View.VISIBLE);
        optionTwoUnable.setVisibility(View.VISIBLE);
        optionThreeUnable.setVisibility(View.VISIBLE);
        optionFourUnable.setVisibility(View.VISIBLE);
        //取消背景高亮状态
        oneRl.setBackgroundColor(getResources().getColor(R.color.transparent));
        twoRl.setBackgroundColor(getResources().getColor(R.color.transparent));
        threeRl.setBackgroundColor(getResources().getColor(R.color.transparent));
        fourRl.setBackgroundColor(getResources().getColor(R.color.transparent));

        //对选中的背景高亮显示
        if (view != null) {
            view.setVisibility(View.GONE);
            rl.setBackground(getResources().getDrawable(R.drawable.shape_bg_question));
        }
    }

    /**
     * Removes every mask and gives all four containers the shape_bg_question background that
     * highlightAnswer gives only to the chosen one.
     */
    private void resetChoiceBackgrounds() {
        //隐藏全部的遮罩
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
