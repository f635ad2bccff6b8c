/*
 * Shows the outcome of a code test as two five-column grids: the expected codes and the codes the
 * user typed, both read from CodeStore. ResultGridAdapter fills each cell and colours it by
 * comparing an expected code with the typed code at the same index, ignoring case. For result type
 * 1, only the first character of each code is compared and shown. The adapter reads answerList,
 * resultList and resultType from the activity, so initData sets them before the grids are
 * attached. The "data" extra is parsed into resultData, while the grids draw from CodeStore.
 */
package com.calvato.ui.course.code;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.calvato.R;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.json.GsonUtil;
import com.calvato.ui.course.bean.CodeTestListResponse;
import com.calvato.ui.course.code.state.CodeStore;

import java.util.List;

public class CodeTestResultActivity extends BaseActivity {


    @BindView(R.id.rv_code_test_result_grid)
    RecyclerView rvResult;
    @BindView(R.id.rv_code_test_result_answer_grid)
    RecyclerView rvAnswer;

    private ResultGridAdapter answerAdapter;
    private ResultGridAdapter resultAdapter;
    private List<CodeTestListResponse> answerList;
    private List<CodeTestListResponse> resultList;
    List<CodeTestListResponse> resultData;

    /**
     * Read from the "type" extra; 1 limits comparison and display to the first character of each
     * code.
     */
    private int resultType;

    @Override
    protected void initData() {
        titleBar.setBgColor(R.color.transparent);
        titleBar.setLeftViewVisible(false);
        String data = getIntent().getStringExtra("data");
        // A null extra becomes an empty string before parsing.
        data = TextUtils.isEmpty(data) ? "" : data;
        resultType = getIntent().getIntExtra("type", 0);
        resultData = (List<CodeTestListResponse>) GsonUtil.getInstance().fromJsonList(data);

        titleBar.setRightButton("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Index i in both lists is taken as the same question; convert looks up both lists by
        // position.
        answerList = CodeStore.getExpectedCodes();
        resultList = CodeStore.getInputCodes();


        // Five cells per row; the answer grid uses mode 0 and the input grid mode 1.
        rvAnswer.setLayoutManager(new GridLayoutManager(this, 5));
        rvAnswer.setAdapter(answerAdapter = new ResultGridAdapter(this, answerList, 0));
        rvResult.setLayoutManager(new GridLayoutManager(this, 5));
        rvResult.setAdapter(resultAdapter = new ResultGridAdapter(this, resultList, 1));

    }

    public static void launch(Context context, String data, int type) {
        Intent intent = new Intent(context, CodeTestResultActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_code_test_result;
    }


    /**
     * Mode 0 draws expected codes and turns red those that differ from the input at the same
     * position; mode 1 draws input codes and turns green those that differ from the expected code;
     * matches are black in both.
     */
    private class ResultGridAdapter extends CommonBaseAdapter<CodeTestListResponse> {
        private int mode;

        public ResultGridAdapter(Context context, List<CodeTestListResponse> responses, int mode) {
            super(context, responses, false);

            this.mode = mode;
        }

        @Override
        protected void convert(BaseViewHolder helper, CodeTestListResponse item, final int position) {
            Log.i("cyc", position + "");
            TextView tvGridValue = (TextView) helper.getView(R.id.tv_list_item_code_test_result_value);
            // Indexes resultList by the same position, so it needs at least as many entries as the
            // list this adapter draws.
            String code = resultList.get(position).getCode();

            // Type 1 example: an input of "AB" is cut to "A" before comparing.
            if (resultType == 1 && code.length() > 1) {
                code = code.substring(0, 1);
            }

            String answer = answerList.get(position).getCode();
            String str = item.getCode();

            if (resultType == 1 && str.length() > 1) {
                str = str.substring(0, 1);
            }

            if (resultType == 1 && answer.length() > 1) {
                answer = answer.substring(0, 1);
            }

            if (mode == 0) {
                // Both sides are upper-cased, so "a" and "A" count as a match.
                if (!str.toUpperCase().equals(code.toUpperCase())) {
                    tvGridValue.setTextColor(getResources().getColor(R.color.red_ff3));
                } else {
                    tvGridValue.setTextColor(getResources().getColor(R.color.black_21));
                }
            } else if (mode == 1) {
                if (!str.toUpperCase().equals(answer.toUpperCase())) {
                    tvGridValue.setTextColor(getResources().getColor(R.color.green_5f));
                } else {
                    tvGridValue.setTextColor(getResources().getColor(R.color.black_21));
                }
            }

            // The cell shows the item's own code, cut to one character in type 1.
            helper.setText(R.id.tv_list_item_code_test_result_value, str);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.grid_list_code_test_result_item;
        }
    }
}
