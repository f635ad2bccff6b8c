/*
 * Shows an answer grid after a code test, with one input box per test item, and submits what the
 * user typed. Items come in as JSON in the "data" extra. Every keystroke is stored by position in
 * typed, so answers survive RecyclerView recycling, and a full box moves focus to the next one
 * through the inputViews map. On submit the typed texts go to CodeStore, whose matches picks the
 * branch: a match saves the result to the server, then shows the finish screen; otherwise the
 * result screen opens with the original items.
 */
package com.calvato.ui.course.code;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.calvato.R;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.constant.UserManager;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.json.GsonUtil;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.ui.course.bean.CodePracticeSaveResponse;
import com.calvato.ui.course.bean.CodeSaveRequest;
import com.calvato.ui.course.bean.CodeTestListResponse;
import com.calvato.ui.course.code.state.CodeStore;
import com.calvato.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CodeTestAnswerActivity extends BaseActivity {

    @BindView(R.id.rv_code_test_answer_grid)
    RecyclerView rvList;
    private int timeLimit;
    private int testType;
    private String dataJson;
    private List<CodeTestListResponse> questions;
    private AnswerAdapter adapter;
    /**
     * Maps each position to the EditText currently bound to it; positions scrolled off screen may
     * be absent, so focus moves only to boxes that are bound.
     */
    private Map<Integer, EditText> inputViews = new HashMap<>();
    /**
     * One slot per item, null until that box is typed into; the adapter writes it and the submit
     * button reads it.
     */
    private String[] typed;
    private List<CodeTestListResponse> answers = new ArrayList<>();


    public static void start(Context context, int timeLimit, List<CodeTestListResponse> questions, int testType) {
        Intent starter = new Intent(context, CodeTestAnswerActivity.class);
        starter.putExtra("time", timeLimit);
        // The list travels as a JSON string and is parsed back in initData.
        starter.putExtra("data", GsonUtil.getInstance().toJson(questions));
        starter.putExtra("type", testType);
        context.startActivity(starter);
    }

    @Override
    protected void initData() {

        timeLimit = getIntent().getIntExtra("time", 0);
        testType = getIntent().getIntExtra("type", 0);
        dataJson = getIntent().getStringExtra("data");
        dataJson = TextUtils.isEmpty(dataJson) ? "" : dataJson;
        // Gson needs the TypeToken to rebuild the generic List<CodeTestListResponse> type.
        questions = GsonUtil.getInstance().fromJson(dataJson, new TypeToken<List<CodeTestListResponse>>() {
        }.getType());
        typed = new String[questions.size()];

        titleBar.setBgColor(R.color.transparent);

        titleBar.setRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared first so pressing the button again doesn't append a second set of
                // answers.
                answers.clear();
                // One answer per item, as typed into its box; a box never typed into gives "".
                for (String text : typed) {
                    answers.add(new CodeTestListResponse(text == null ? "" : text));
                }

                // The typed answers go to CodeStore as its expected codes, after which
                // matches(testType) decides the branch.
                CodeStore.setExpectedCodes(answers);

                // A match saves the result and leaves only when the server confirms; otherwise the
                // result screen gets the original item JSON and this screen closes at once.
                if (CodeStore.matches(testType)) {
                    submitTestResult();
                } else {
                    CodeTestResultActivity.launch(CodeTestAnswerActivity.this, dataJson, testType);
                    finish();
                }
            }
        });

        // Five boxes per row.
        rvList.setLayoutManager(new GridLayoutManager(this, 5));
        rvList.setAdapter(adapter = new AnswerAdapter(this, questions, false));

    }

    private void submitTestResult() {

        // Sends the user, the test type and the item count in both count fields.
        CodeSaveRequest codeSaveRequest = new CodeSaveRequest(UserManager.getUserId(), testType, questions.size(), questions.size());
        NetworkManager.getInstance(App.getInstance()).postJsonToUrl("https://api.course.example/mobileApi/api/code/test/save", codeSaveRequest, new ResponseCallback<ResultObjectResponse<CodePracticeSaveResponse>>(this, "https://api.course.example/mobileApi/api/code/training/save") {

            @Override
            public void onResponse(ResultObjectResponse<CodePracticeSaveResponse> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(e.getMessage());
                ToastUtils.show(CodeTestAnswerActivity.this, "数据获取失败", Toast.LENGTH_SHORT);
            }

            public void handleResponse(ResultObjectResponse<CodePracticeSaveResponse> response, int id) {
                try {
                    if (response != null) {
                        // Only status 1 moves on to the finish screen; any other status shows the
                        // server's message and keeps the answers on screen so submit can be
                        // pressed again.
                        if (response.getStatus() == 1) {
                            CodeFinishActivity.start(CodeTestAnswerActivity.this, 0x10002, testType);
                            finish();
                        } else {
                            ToastUtils.show(CodeTestAnswerActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logError(e.getMessage());
                    ToastUtils.show(CodeTestAnswerActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_code_test_answer;
    }

    private class AnswerAdapter extends CommonBaseAdapter<CodeTestListResponse> {

        public AnswerAdapter(Context context, List<CodeTestListResponse> datas, boolean isOpenLoadMore) {
            super(context, datas, isOpenLoadMore);
        }

        @Override
        protected void convert(BaseViewHolder holder, CodeTestListResponse item, final int position) {
            final EditText input = (EditText) holder.getView(R.id.et_list_item);

            // The last box gets Done on the keyboard and every other box gets Next.
            if (position == getDataCount() - 1) {
                input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            // Type 1 takes one visible character per box and type 2 up to three digits, and the
            // same lengths trigger the focus move below. Other types keep whatever settings the
            // recycled box had.
            if (testType == 1) {
                input.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            } else if (testType == 2) {
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            }

            // A recycled box shows what was typed for this position, and only its watcher for
            // this position stays on it.
            input.removeTextChangedListener((TextWatcher) input.getTag());
            // Text is restored before the new watcher is added, so restoring it neither writes
            // back into typed nor moves focus.
            input.setText(typed[position]);
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    Log.i("answer", editable.toString() + position);
                    // Saves every change, deletions too, under this box's position.
                    typed[position] = editable.toString();
                    // Example: in a number test, typing a third digit into box 4 focuses box 5 if
                    // it is bound; in the last box, or with fewer characters, focus stays.
                    if (testType == 1 && editable.toString().length() == 1) {
                        if (position + 1 >= getDataCount()) {
                            return;//如果是最后一个则不需要切换焦点
                        }
                        if (inputViews.get(position + 1) != null) inputViews.get(position + 1).requestFocus();//切换到下一个
                    } else if (testType == 2 && editable.toString().length() == 3) {
                        if (position + 1 >= getDataCount()) {
                            return;//如果是最后一个则不需要切换焦点
                        }
                        if (inputViews.get(position + 1) != null) inputViews.get(position + 1).requestFocus();
                    }
                }
            };
            input.setTag(watcher);
            input.addTextChangedListener(watcher);
            // Maps each bound position to its EditText; the box's earlier position is dropped.
            inputViews.values().remove(input);
            inputViews.put(position, input);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.grid_list_code_test_answer_item;
        }
    }
}
