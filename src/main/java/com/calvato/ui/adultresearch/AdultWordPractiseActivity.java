/*
 * Loads a course's dictation practice from the server, builds one editable row for an optional
 * title and one per keyword, and keeps typed answers in an array parallel to the row labels.
 * loadPracticeData posts the course id and hands a successful response to bindData, which fills
 * answerItems, sizes answers to match and attaches WordPractiseAdapter. Each row's text watcher
 * writes its own slot and re-checks the commit button. Committing passes the answers to
 * AdultPractiseResultActivity, split into title and keywords when a title row exists. A
 * NeesClearModel event on the EventBus empties every answer, and on API 23 and later scrolling the
 * content hides or shows the title bar.
 */
package com.calvato.ui.adultresearch;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvato.R;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.base.BaseTitleBar;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.ClickThrottle;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.AdultCoursePracDataModel;
import com.calvato.model.NeesClearModel;
import com.calvato.model.request.AdultCertCoursePracRequest;
import com.calvato.model.response.CommonResponse;
import com.calvato.util.KeyboardUtils;
import com.calvato.util.ToastUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AdultWordPractiseActivity extends BaseActivity {
    @BindView(R.id.baseTitleBar)
    BaseTitleBar mTitleBar;

    @BindView(R.id.rv_issues)
    RecyclerView rv_issues;
    @BindView(R.id.nsv_content)
    NestedScrollView nsv_content;
    @BindView(R.id.iv_img)
    ImageView iv_img;
    @BindView(R.id.btn_commit)
    Button btn_commit;

    /**
     * One slot per row of answerItems, at the same index as the adapter position. It is null until
     * bindData runs, and a slot stays null until its row is edited.
     */
    private String[] answers;
    private ArrayList<String> answerItems;
    /**
     * Scroll accumulated only in the direction that would toggle the title bar; reset to 0 on each
     * toggle.
     */
    private int scrollDistance;
    /**
     * Flipped just before each animation starts, so the scroll listener never starts a second
     * animation in the same direction.
     */
    private boolean titleBarShown;
    private String courseId;
    @Override
    public int getLayoutId() {
        return R.layout.activity_adult_word_practise;
    }

    @Override
    protected void initData() {
        // This one course id is both the request's class id and the id handed on to the result
        // screen.
        courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        answerItems = new ArrayList<>();
        // Registered here so clear events can arrive while the screen exists; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        loadPracticeData();

    }

    /**
     * Posts the course id as JSON and builds the rows only on a response with status 1 and
     * non-null data. Any other response, or a network error, only shows a toast, leaving the list
     * empty and answers null.
     */
    public void loadPracticeData() {
        AdultCertCoursePracRequest request = new AdultCertCoursePracRequest();
        request.setClassId(courseId);
        NetworkManager.getInstance(App.getInstance()).postJson(request,new ResponseCallback<CommonResponse<AdultCoursePracDataModel>>(getApplicationContext(),"获取成人考证练习数据"){

            @Override
            public void onResponse(CommonResponse<AdultCoursePracDataModel> response, int id) {
                handleResponse(response,id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "发生错误了..." + e.getMessage());
                ToastUtils.show(AdultWordPractiseActivity.this, AdultWordPractiseActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
            }
            public void handleResponse(CommonResponse<AdultCoursePracDataModel> responseBody, int id) {
                if (responseBody != null && responseBody.getStatus() == 1 && responseBody.getData() != null) {
                    LogUtil.logError(tag, responseBody.getMessage());
                    bindData(responseBody.getData());
                }else{
                    ToastUtils.show(AdultWordPractiseActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                }

            }
        });
    }

    /**
     * Appends a title row when the title status is 1, then one row per keyword, and sizes answers
     * to the whole list. For example, title status 1 with three keywords gives four rows (the
     * title row, then rows counted 1/3 to 3/3) and a four-slot answers array.
     */
    private void bindData(AdultCoursePracDataModel courseDetailBean) {

        mTitleBar.setTitle(courseDetailBean.getName());
        scrollDistance = 0;
        titleBarShown = true;

        // Glide loads the training image asynchronously; it uses the application context, so the
        // load is tied to the application rather than this activity.
        Glide.with(App.getAppContext()).load(courseDetailBean.getTrainingImage()).into(iv_img);
        if (courseDetailBean.getTitleStatus() == 1) {
            answerItems.add("点击默写标题");
        }
        for (int i = 0; i < courseDetailBean.getKeywordSize(); i++) {
            String titleItem = "默写答案 " + (i+1) + "/" + courseDetailBean.getKeywordSize();
            answerItems.add(titleItem);
        }
        answers = new String[answerItems.size()];
        rv_issues.setLayoutManager(new LinearLayoutManager(this));
        WordPractiseAdapter wordPractiseAdapter = new WordPractiseAdapter(this, answerItems, false);
        rv_issues.setAdapter(wordPractiseAdapter);
        // View.setOnScrollChangeListener needs API 23; on older devices the title bar simply stays
        // in place.
        if (Build.VERSION.SDK_INT >= 23) {
            nsv_content.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    int dx = scrollX - oldScrollX;
                    int dy = scrollY - oldScrollY;

                    LogUtil.logInfo("dx:" + dx + ", dy:" + dy);
                    // The thresholds are checked before this event's dy is added, so a toggle
                    // fires on the first event after the total passes 25. With the bar shown and
                    // downward steps of 10, the total reads 10, 20, 30, and the fourth event hides
                    // the bar and resets the total to 0.
                    if (scrollDistance > 25 && titleBarShown) {
                        titleBarShown = false;
                        hideTitleBar();
                        scrollDistance = 0;
                    }
                    if (scrollDistance < -25 && !titleBarShown) {
                        titleBarShown = true;
                        showTitleBar();
                        scrollDistance = 0;
                    }

                    // Only movement toward a toggle counts: downward while shown, upward while
                    // hidden. Movement the other way is ignored, not subtracted. Because && binds
                    // tighter than ||, this reads as those two cases.
                    if (titleBarShown && dy > 0 || !titleBarShown && dy < 0) {
                        scrollDistance += dy;
                    }
                }
            });
        }
    }

    /**
     * Slides the bar up by its own height over 500 ms. It is marked GONE only when the slide ends,
     * so the content below moves up after the animation finishes.
     */
    private void hideTitleBar() {
        // HIDE
        ObjectAnimator animator = ObjectAnimator.ofFloat(mTitleBar, View.TRANSLATION_Y, 0f, -mTitleBar.getHeight());
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mTitleBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * Slides the bar from one height above back to 0 over 500 ms; the listener sets VISIBLE only
     * when the animation ends.
     */
    private void showTitleBar() {
        // SHOW
        ObjectAnimator animator = ObjectAnimator.ofFloat(mTitleBar, View.TRANSLATION_Y, -mTitleBar.getHeight(), 0f);
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mTitleBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * ClickThrottle drops taps that come too soon after the last one. Commit does nothing unless
     * some row has text, so the result screen is only opened with at least one answer.
     */
    @OnClick({R.id.btn_commit})
    public void onClick(View view) {
        if (ClickThrottle.isTooFrequent()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_commit:
                if (hasAnyAnswer()) {
                    Intent intent = new Intent(this, AdultPractiseResultActivity.class);
                    intent.putExtra(CacheKey.COURSE_ID.name(),courseId);
                    // This line is reachable only when hasAnyAnswer found a non-empty answer, so
                    // answerItems is not empty. With a title row, the first answer goes out as
                    // COURSE_NAME and the rest as WORD_DETAIL: a title plus 3 keywords gives 4
                    // answers and a 3-slot copy of slots 1 to 3.
                    if (answerItems.get(0).contains("标题")) {
                        intent.putExtra(CacheKey.COURSE_NAME.name(), answers[0]);
                        String[] worlds = new String[answers.length - 1];
                        System.arraycopy(answers, 1, worlds, 0, answers.length - 1);
                        intent.putExtra(CacheKey.WORD_DETAIL.name(), worlds);

                    } else {
                        intent.putExtra(CacheKey.WORD_DETAIL.name(), answers);
                    }
                    // The full label list goes along with the title row included, even when
                    // WORD_DETAIL has dropped the title's answer.
                    intent.putExtra(CacheKey.COURSE_DETAIL.name(), answerItems);
                    startActivity(intent);
                }
            default:
                break;
        }
    }
    /**
     * Returns true at the first slot that is neither null nor empty. Before data loads, answers is
     * null and the result is false.
     */
    private boolean hasAnyAnswer(){
        if(answers!=null){
            for(int i = 0; i<answers.length;i++){
                if(!TextUtils.isEmpty(answers[i])){
                    return true;
                }
            }
            return false;

        }
        return false;
    }

    /**
     * Receives every EventBus event on the main thread but acts only on a NeesClearModel whose
     * flag is set. It swaps in a fresh answers array of the same size and a new adapter, so every
     * row is rebuilt empty and no row is remembered as opened. The commit button is disabled to
     * match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object event) {
        if (event instanceof NeesClearModel) {
            NeesClearModel needClear = (NeesClearModel) event;
            if (needClear.isNeedClear()) {
                answers = new String[answerItems.size()];
                WordPractiseAdapter wordPractiseAdapter = new WordPractiseAdapter(this, answerItems, false);
                rv_issues.setAdapter(wordPractiseAdapter);
                btn_commit.setEnabled(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard that a row tap may have opened whenever the screen leaves the
        // foreground.
        KeyboardUtils.hideKeyboard(AdultWordPractiseActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /***
     * 输入中含有字母、数字、汉字和常用标点以外的字符时整段拒绝
     */
    InputFilter wordFilter = new InputFilter() {
        // The negated class matches any one character outside the allowed set. That set is ASCII
        // letters and digits, the CJK ranges U+4E00 to U+9FA5 and U+F900 to U+FA2D, space, and the
        // listed ASCII and full-width punctuation.
        Pattern pattern =Pattern.compile( "[^a-zA-Z0-9\\u4E00-\\u9FA5\\uF900-\\uFA2D\\u0020_`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher=pattern.matcher(source);
            if(!matcher.find()){
                return  null;
            }
            return "";
        }
    };


    /**
     * Renders each label as a row whose text opens an inline editor on tap. Tapping a row closes
     * the editor of the row opened before it.
     */
    class WordPractiseAdapter extends CommonBaseAdapter<String> {
        public WordPractiseAdapter(Context context, ArrayList<String> questionRecords, boolean addEndLayout) {
            super(context, questionRecords, addEndLayout);
        }

        @Override
        protected void convert(final BaseViewHolder holder, String questionRecord, final int position) {
            final EditText editText = holder.getView(R.id.et_answer);
            final TextView tvContent = holder.getView(R.id.tv_content);
            final TextView tvCount = holder.getView(R.id.tv_number);
            // tv_type shows the title marker for the title row. Any other row shows its label
            // without the first two characters, which keeps the count such as 1/3.
            String replace = questionRecord.contains("标题") ? "标题" : questionRecord.substring(2);
            holder.setText(R.id.tv_type, replace);
            tvContent.setText(questionRecord);
            editText.clearFocus();
            editText.setFilters(new InputFilter[]{wordFilter});
            // The watcher captures this bind's position and writes into answers at that index.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int length = s.length();
                    // Text beyond 50 characters is cut back. The delete edits s inside its own
                    // watcher, so afterTextChanged runs again on the shortened text before this
                    // call continues with length 50.
                    if (length > 50) {
                        s.delete(50, s.length());
                        length = s.length();
                    }
                    tvCount.setText(length + "/50");
                    tvContent.setText(s.toString());
                    // The tvContent preview mirrors the answer, so the collapsed row shows what
                    // was typed.
                    answers[position] = s.toString();
                    LogUtil.logInfo("position:" + position + ", result:" + answers[position]);
                    // All slots are re-checked on every edit, so clearing the only answer disables
                    // commit again.
                    btn_commit.setEnabled(hasAnyAnswer());
                }
            });
            // Collapses the previously selected row back to its text, then hides this row's text,
            // shows and focuses its edit layout, and opens the keyboard on its EditText.
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedItem != null) {
                        selectedItem.findViewById(R.id.tv_content).setVisibility(View.VISIBLE);
                        selectedItem.findViewById(R.id.rl_edit).setVisibility(View.GONE);
                    }
                    selectedItem = holder.getView(R.id.ll_item);
                    tvContent.setVisibility(View.GONE);
                    RelativeLayout editLayout = holder.getView(R.id.rl_edit);
                    editLayout.setVisibility(View.VISIBLE);
                    editLayout.setFocusable(true);
                    editLayout.setFocusableInTouchMode(true);
                    editLayout.requestFocus();

                    KeyboardUtils.showKeyboard(editText);

                }
            });


        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.adult_word_practise_list_item;
        }

        /**
         * Item view of the row whose editor was opened last. It is null until the first tap, and a
         * new adapter starts with none.
         */
        private View selectedItem;
    }
}
