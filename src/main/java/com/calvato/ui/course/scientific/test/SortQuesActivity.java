/*
 * Screen for an ordering question: the learner taps labels to build a sequence, which is checked
 * against the expected order and can be retried once before it is submitted. initData picks grade
 * colours, reads the course id and a TestResponseModel from the Intent, and splits the order
 * object's comma-separated content into labels. Each tap toggles a label in chosenOrder and
 * rebuilds the "a > b > c" text in mResulEv; once every label is placed, checkAnswer runs locally.
 * checkAnswer and the ll_next handler share nextTv's text as state. When it reads redo, the next
 * tap resets the choice for a second try; otherwise the answer, plus any wrong first answer kept
 * in firstAnswer, is submitted, and onQuestionLoaded opens the next question.
 */
package com.calvato.ui.course.scientific.test;

import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.callback.ItemClickCallback;
import com.calvato.callback.VoidCallback;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.model.TestAnswerResponseModel;
import com.calvato.model.TestOrderModel;
import com.calvato.model.TestResponseModel;
import com.calvato.util.ActivityStack;
import com.calvato.util.ToastUtils;
import com.calvato.widget.ExitTipDialog;
import com.calvato.widget.StackLabel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class SortQuesActivity extends BaseActivity implements TestView {
    @BindView(R.id.et_result)
    EditText mResulEv;
    @BindView(R.id.sl_labels)
    StackLabel mLabels;

    @BindView(R.id.tv_test_no)
    TextView testNo;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.ll_next)
    LinearLayout next;
    @BindView(R.id.choose_view)
    ConstraintLayout chooseView;
    @BindView(R.id.corrent_view)
    ConstraintLayout correntView;
    @BindView(R.id.tv_answer)
    TextView answerTv;
    @BindView(R.id.tv_next)
    TextView nextTv;
    @BindView(R.id.tv_choose_result)
    TextView chooseResultTv;

    @BindView(R.id.constraint_main)
    ConstraintLayout constraint_main;
    @BindView(R.id.ll_result)
    LinearLayout ll_result;

    TestResponseModel testModel;
    ScientificTestPresenter presenter;
    private List<String> labels;
    /**
     * Keyed by label index; LinkedHashMap keeps insertion order, so iterating gives the order in
     * which the learner tapped. Removing a label and then adding it again moves it to the end.
     */
    private LinkedHashMap<Integer, String> chosenOrder;
    ExitTipDialog exitDialog;
    String courseId;
    /**
     * The wrong first attempt, comma-separated; it is set only after a first check that turned
     * nextTv to redo, and it is then sent as the first answer alongside the retry.
     */
    private String firstAnswer;
    /**
     * True until the first checkAnswer or onAnswerResult finishes; a mismatch offers redo only
     * while this flag is true.
     */
    boolean isFirstAttempt = true;

    @Override
    protected void initData() {
        // The grade string defaults to "1"; any value other than "1" or "2" gets the last colour
        // set.
        String currentGrade = (String) PrefsUtil.get(getApplicationContext(), CacheKey.CURRENT_GRADE.name(), "1");
        if (TextUtils.equals(currentGrade, "1")) {
            constraint_main.setBackgroundColor(getResources().getColor(R.color.green_be));
            ll_result.setBackground(getDrawable(R.drawable.shape_bg_result));
        } else if (TextUtils.equals(currentGrade, "2")) {
            constraint_main.setBackgroundColor(getResources().getColor(R.color.blue_90));
            ll_result.setBackground(getDrawable(R.drawable.shape_bg_result_middle));
        } else {
            constraint_main.setBackgroundColor(getResources().getColor(R.color.orange_e0));
            ll_result.setBackground(getDrawable(R.drawable.shape_bg_result_high));
        }
        LogUtil.logInfo("SortQuesActivity:初始化");
        courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        testModel = (TestResponseModel) getIntent().getSerializableExtra(CacheKey.TEST_TYPE.name());
        // A missing model returns before any of the set-up below runs.
        if (testModel == null) {
            return;
        }
        testNo.setText(testModel.getIndex() + "/" + testModel.getTotal());
        final TestOrderModel orderObj = testModel.getOrderObj();
        titleTv.setText(orderObj.getTitle());
        chosenOrder = new LinkedHashMap<>();
        // Content is split on commas, so "A,B,C" gives three labels; an empty piece between two
        // commas becomes an empty label, and trailing empty pieces are dropped by split.
        String[] strings = orderObj.getContent().split(",");
        labels = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            labels.add(strings[i]);
        }
        presenter = new ScientificTestPresenter(this, this);
        mLabels.setLabels(labels);
        mResulEv.setMovementMethod(ScrollingMovementMethod.getInstance());
        mLabels.setItemClickCallback(new ItemClickCallback() {
            @Override
            public void onItemClick(int index, View v, String label) {
                LogUtil.logInfo("mChooseResult index : " + index + ", s:" + label);
                // Taps are ignored while a check or a submit is in progress.
                if (busy) {
                    return;
                }
                // a click toggles the label in or out of the chosen order
                if (TextUtils.isEmpty(chosenOrder.get(index))) {
                    chosenOrder.put(index, label);
                } else {
                    chosenOrder.remove(index);
                }
                // Example: tapping index 2 and then index 0 of [A,B,C] gives "C > A > ", and the
                // trailing separator is then cut off.
                StringBuilder sb = new StringBuilder();
                for (Integer in : chosenOrder.keySet()) {
                    sb.append(chosenOrder.get(in)).append(" > ");
                }
                if (sb.lastIndexOf(" > ") != -1) {
                    sb.delete(sb.lastIndexOf(" > "), sb.length());
                }
                LogUtil.logInfo("mChooseResult StringBuilder : " + sb);
                mResulEv.setText(sb);
                // Moving the cursor to the end keeps the latest label in view in the scrolling
                // field.
                mResulEv.setSelection(mResulEv.getText().length());

                // every label has been placed: check the answer
                if (chosenOrder.size() == labels.size()) {
                    // This result is only logged; checkAnswer reads the order back from mResulEv's
                    // text instead.
                    StringBuilder result = new StringBuilder();
                    for (Integer in : chosenOrder.keySet()) {
                        result.append(chosenOrder.get(in)).append(",");
                    }
                    result.delete(result.lastIndexOf(","), result.length());
                    LogUtil.logInfo("result:" + result);
                    // busy is set before the check so further label taps stop; checkAnswer
                    // clears it at its end.
                    busy = true;
                    checkAnswer();
                }
            }
        });
        exitDialog = new ExitTipDialog();
        exitDialog.setListener(new VoidCallback() {
            @Override
            public void call() {
                ActivityStack.getInstance().finishActivity(SortQuesActivity.this);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sort_question;
    }

    @Override
    public void onBackPressed() {
        exitDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onQuestionLoaded(TestResponseModel testModelNext) {
        if (testModelNext != null) {
            presenter.openTestPage(this, testModelNext, courseId);
            ActivityStack.getInstance().finishActivity(this);
        } else {
            ToastUtils.show(getApplicationContext(), "获取下一题失败");
        }
        busy = false;
    }

    /**
     * Compares the text in mResulEv with the model's expected order, position by position, and
     * shows a marked-up result in place of the label picker. Example: the answer "A,B,C" and the
     * choice "A > C > B" give A, then C in red, then B in red. A missing position shows an empty
     * red slot. A mismatch on the first attempt turns nextTv into redo; a later attempt always
     * shows next_question.
     */
    private void checkAnswer() {
        chooseView.setVisibility(View.GONE);
        correntView.setVisibility(View.VISIBLE);

        answerTv.setText(testModel.getOrderObj().getAnswer().replace(",", " > "));
        List<String> answer = Arrays.asList(testModel.getOrderObj().getAnswer().split(","));
        String chooseResult = mResulEv.getText().toString();
        LogUtil.logInfo("chooseResult:" + chooseResult);
        // Splitting the display text on " > " gives back the chosen labels only when no label
        // itself contains that separator.
        List<String> chooseObj = Arrays.asList(chooseResult.split(" > "));
        String result = "";
        for (int i = 0; i < answer.size(); i++) {
            if (i < chooseObj.size() && answer.get(i).equals(chooseObj.get(i))) {
                result += answer.get(i);
            } else {
                result += "<font color='#FF0000'>" + (i < chooseObj.size() ? chooseObj.get(i) : "") + "</font>";
                if (isFirstAttempt) {
                    nextTv.setText(getResources().getString(R.string.redo));
                }
            }
            if (i != answer.size() - 1) {
                result += " > ";
            }
        }
        chooseResultTv.setText(Html.fromHtml(result));

        next.setVisibility(View.VISIBLE);
        if (!isFirstAttempt) {
            nextTv.setText(getResources().getString(R.string.next_question));
        }
        // The redo text marks a wrong first attempt, so the choice is saved in comma form before
        // isFirstAttempt is cleared.
        if (getResources().getString(R.string.redo).equals(nextTv.getText().toString())) {
            firstAnswer = chooseResult.replaceAll(" > ", ",");
        }
        isFirstAttempt = false;
        // Clears the busy flag set by the label callback, so the buttons respond again.
        busy = false;
        LogUtil.logInfo("firstAnswer:" + firstAnswer);
    }

    @OnClick({R.id.tv_clear, R.id.iv_back, R.id.ll_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                exitDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.tv_clear:
                // Clear empties the text and the chosen map and gives the label view the full list
                // again.
                mResulEv.setText("");
                chosenOrder.clear();
                mLabels.setLabels(labels);
                break;
            case R.id.ll_next:
                // While nextTv reads redo, the button goes back to the picker for a second try
                // instead of submitting; this path neither checks nor sets busy.
                if (getResources().getString(R.string.redo).equals(nextTv.getText().toString())) {
                    chooseView.setVisibility(View.VISIBLE);
                    correntView.setVisibility(View.GONE);
                    next.setVisibility(View.GONE);
                    mResulEv.setText("");
                    chosenOrder.clear();
                    mLabels.setLabels(labels);
                    return;
                }
                if (busy) {
                    return;
                }
                busy = true;
                // With no stored first answer, only the current order is sent. Otherwise the wrong
                // first order goes first and the retry second, both comma-separated, e.g. "B,A,C"
                // and "A,B,C".
                if (TextUtils.isEmpty(firstAnswer)) {
                    presenter.submitAnswer(testModel.getFuncTestId(), mResulEv.getText().toString().replaceAll(" > ", ","), null);
                } else {
                    presenter.submitAnswer(testModel.getFuncTestId(), firstAnswer, mResulEv.getText().toString().replaceAll(" > ", ","));
                }
                break;
        }
    }

    @Override
    public void onAnswerResult(TestAnswerResponseModel model) {
        // Renders the server's answer the same way as checkAnswer but records no firstAnswer.
        // A null model leaves the views unchanged and only shows a toast.
        if (model != null) {
            chooseView.setVisibility(View.GONE);
            correntView.setVisibility(View.VISIBLE);

            answerTv.setText(model.getAnswer().replace(",", " > "));
            List<String> answer = Arrays.asList(model.getAnswer().split(","));
            List<String> chooseObj = Arrays.asList(mResulEv.getText().toString().split(" > "));
            String result = "";
            for (int i = 0; i < answer.size(); i++) {
                if (i < chooseObj.size() && answer.get(i).equals(chooseObj.get(i))) {
                    result += answer.get(i);
                } else {
                    result += "<font color='#FF0000'>" + (i < chooseObj.size() ? chooseObj.get(i) : "") + "</font>";
                    if (isFirstAttempt) {
                        nextTv.setText(getResources().getString(R.string.redo));
                    }
                }
                if (i != answer.size() - 1) {
                    result += " > ";
                }
            }
            chooseResultTv.setText(Html.fromHtml(result));
            next.setVisibility(View.VISIBLE);
            if (!isFirstAttempt) {
                nextTv.setText(getResources().getString(R.string.next_question));
            }
            // Clearing the flag here as well means redo is offered only on the first result,
            // whether it comes from the local check or from the server.
            isFirstAttempt = false;
        } else {
            ToastUtils.show(getApplicationContext(), "获取答案失败，请重选");
        }
        // busy is cleared whether or not a model came back, so the learner can try again.
        busy = false;
    }
}
