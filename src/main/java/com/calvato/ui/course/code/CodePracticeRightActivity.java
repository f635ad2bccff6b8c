/*
 * Shows the correct answer for one question. The item arrives as a Serializable extra, its code,
 * name, description and image are displayed, and the continue button returns RESULT_OK so that the
 * opener moves to the next question.
 */
package com.calvato.ui.course.code;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.imageLoader.utils.MultiView;
import com.calvato.ui.course.bean.CodePracticeListResponse;

public class CodePracticeRightActivity extends BaseActivity {
    @BindView(R.id.tv_code_practice_right_key)
    TextView tvRightKey;
    @BindView(R.id.iv_code_practice_right_key_pic)
    MultiView mvKeybg;
    @BindView(R.id.tv_code_practice_right_value)
    TextView tvValue;
    @BindView(R.id.tv_code_practice_right_value_explain)
    TextView tvValueExplain;

    /**
     * Started for a result, so the caller's onActivityResult sees the outcome under requestCode;
     * CodePracticeActivity passes 0.
     */
    public static void start(Activity context, CodePracticeListResponse item, int requestCode) {
        Intent intent = new Intent(context, CodePracticeRightActivity.class);
        intent.putExtra("data", item);
        context.startActivityForResult(intent, requestCode);
    }

    private CodePracticeListResponse practiceItem;

    @Override
    protected void initData() {
        // Reads back the item that start put under "data".
        practiceItem = (CodePracticeListResponse) getIntent().getSerializableExtra("data");
        tvRightKey.setText(practiceItem.getCode());
        tvValue.setText(practiceItem.getName());
        tvValueExplain.setText(practiceItem.getDesc());
        // The image is loaded for every item, whatever its training type.
        Glide.with(CodePracticeRightActivity.this).load(practiceItem.getImageUrl()).into(mvKeybg);
    }

    @OnClick(R.id.btn_code_practice_right_continue)
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_code_practice_right_continue:
                // RESULT_OK is what the opener checks before advancing; leaving any other way
                // gives RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_letter_code_test_right;
    }

}
