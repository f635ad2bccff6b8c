/*
 * Collects one typed answer per question for a memory palace challenge and submits them. start
 * passes the palazzo id, question count and title; initData reads them, builds the labels "1" to n
 * and sets up a list with one input row per label. Each bound row registers its EditText in
 * inputViews, and the submit button reads that map. On a status-1 response the result is
 * serialized to JSON, MpPracticeFinishActivity is started with it, and this activity finishes.
 */
package com.calvato.ui.memorypalace;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.calvato.R;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.json.GsonUtil;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CommonUtils;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.AnswerModel;
import com.calvato.model.SubmitAnswerModel;
import com.calvato.model.request.SubmitAnswerRequest;
import com.calvato.model.response.CommonResponse;
import com.calvato.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StartChallengeActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private int questionCount;//总共条数，决定单词空格数
    private String palazzoId;
    /**
     * Keyed by adapter position and filled as rows bind. The list keeps every row's view (its view
     * cache holds them all), so a field stays with its position when the list scrolls; rows never
     * shown are not here, and submitAnswers counts them as blank.
     */
    Map<Integer, EditText> inputViews = new HashMap<Integer, EditText>();
    List<AnswerModel> answers = new ArrayList<>();
    /**
     * Row labels from "1" to questionCount; as the adapter's data, this list also sets the number
     * of rows.
     */
    List<String> inputNumbers;
    /**
     * Set before posting, and cleared on early exits and after a response or an error.
     */
    private boolean submitting;


    @Override
    public int getLayoutId() {
        return R.layout.activity_start_challenge;
    }

    /**
     * The extra keys must match those read in initData; a missing "num" is read as 0.
     */
    public static void start(Context ctx, String palazzoId, int num, String title) {
        Intent intent = new Intent(ctx, StartChallengeActivity.class);
        intent.putExtra("palazzoId", palazzoId);
        intent.putExtra("num", num);
        intent.putExtra("title",title);
        ctx.startActivity(intent);
    }

    @Override
    protected void initData() {

        titleBar.setBgColor(0);
        palazzoId = getIntent().getStringExtra("palazzoId");
        questionCount = getIntent().getIntExtra("num", 0);
        String title = getIntent().getStringExtra("title");
        titleBar.setTitle(title);
        initInputNumbers();
        initAnswerList();
    }

    private void initAnswerList() {

        titleBar.setRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击提交按钮进行提交操作
                if (!submitting) {
                    submitting = true;
                    submitAnswers();
                }
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setItemViewCacheSize(questionCount);
        rvList.setAdapter(new AnswerInputAdapter(this, inputNumbers, false));
    }

    private void submitAnswers() {
        // Cleared on each attempt, so answers gathered by an earlier rejected attempt are not sent
        // again.
        answers.clear();
        for (Map.Entry<Integer, EditText> entry : inputViews.entrySet()) {
            String word = entry.getValue().getText().toString();
            if (!TextUtils.isEmpty(word)) {
                AnswerModel model = new AnswerModel(word);
                answers.add(model);
            }
        }
        // Blank fields were skipped above, so any blank row leaves fewer answers than questions.
        // Example: 5 questions with 4 filled give 4 < 5, so a toast shows and submit is
        // re-enabled. With 0 questions the check passes and an empty list is posted.
        if (answers.size() < questionCount) {
            submitting = false;
            CustomToast.getInstance().makeText(this,"请填写完答案",Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
            return;
        }
        final SubmitAnswerRequest answerRequest = new SubmitAnswerRequest(palazzoId, answers);
        // The callback runs after this method returns; submitting stays true until onError or
        // handleResponse clears it.
        NetworkManager.getInstance(App.getInstance()).postJson(answerRequest, new ResponseCallback<CommonResponse<SubmitAnswerModel>>(this, answerRequest.getUrl()) {
            @Override
            public void onResponse(CommonResponse<SubmitAnswerModel> response, int id) {
                handleResponse(response, id);
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomToast.getInstance().makeText(App.getAppContext(),"网络开小差，请重试",Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
                submitting = false;
            }

            public void handleResponse(CommonResponse<SubmitAnswerModel> response, int id) {
                // A null response is dropped without any message; it only re-enables submit.
                if(response == null) {
                    submitting = false;
                    return;
                }
                try {
                    // Any status other than 1 shows the server's message and keeps the user on
                    // this screen.
                    if(response.getStatus() != 1){
                        CustomToast.getInstance().makeText(App.getAppContext(),response.getMessage(), Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
                    }else{
                        String data = GsonUtil.getInstance().toJson(response.getData());
                        // The finish screen gets the result as JSON plus the palazzo id from the
                        // response. A null data object throws here and lands in the catch below.
                        MpPracticeFinishActivity.start(StartChallengeActivity.this,data,response.getData().getPalazzoId());
                        StartChallengeActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logError(e.getMessage());
                    CustomToast.getInstance().makeText(App.getAppContext(), "网络开小差，请重试", Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
                } finally {
                    submitting = false;
                }
            }
        });

    }

    private void initInputNumbers() {
        inputNumbers = new ArrayList<>();
        // Example: questionCount 3 gives "1", "2", "3"; 0 gives an empty list and no rows.
        for (int i = 0; i < questionCount; i++) {
            inputNumbers.add("" + (i + 1));
        }

    }

    private class AnswerInputAdapter extends CommonBaseAdapter<String> {
        public AnswerInputAdapter(Context context, List<String> data, boolean mutiItem) {
            super(context, data, mutiItem);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.list_mp_start_practice_item;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, String value, final int position) {
            viewHolder.setVisibility(R.id.et_start_practice_input, View.VISIBLE);
            viewHolder.setText(R.id.tv_start_practice_num, value);
            EditText etInput = (EditText) viewHolder.getView(R.id.et_start_practice_input);
            inputViews.put(position, etInput);
            etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                    // Next moves focus to the following row only if that row has been bound.
                    // Otherwise the listener returns false and the keyboard's default handling
                    // runs, as it does on the last row.
                    if (id == EditorInfo.IME_ACTION_NEXT) {
                        if (inputViews.get(position + 1) != null) {
                            inputViews.get(position + 1).requestFocus();
                            return true;
                        }
                    }
                    return false;
                }
            });

            etInput.setFilters(new InputFilter[]{numberFilter});
        }

        /**
         * One filter instance serves every row and keeps no state between calls.
         */
        InputFilter numberFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String str = source.toString();
                // des is the text as it would read after the edit: the kept prefix, the new input,
                // then the kept suffix. Example: with dest "ab", typing "!" at the end gives
                // "ab!"; if CommonUtils rejects that, returning "" cancels the insertion and the
                // field stays "ab".
                String des = dest.subSequence(0, dstart).toString() + source + dest.subSequence(dend, dest.length()).toString();
                if (!CommonUtils.isAlphanumericOrChinese(des)) {
                    return "";
                }
                return source;
            }
        };
    }


}
