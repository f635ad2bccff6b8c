/*
 * Lets the user write or edit a personal memory note for one word and submit it to the server.
 * initData reads a WordDetailModel from the launching intent, shows the word, its meaning and any
 * saved note, caps the input at MAX_LENGTH with a live character counter, and opens the keyboard
 * after 200 ms. Tapping save passes a click throttle and an empty-text check, then saveMemory
 * posts a WordMemorySaveRequest. When the response has status 1, a WordCreditBusModel carrying the
 * word id and note is posted on EventBus and the activity finishes.
 */
package com.calvato.ui.funnyword;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.ClickThrottle;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.common.net.ResponseCallback;
import com.calvato.configs.App;
import com.calvato.model.WordCreditBusModel;
import com.calvato.model.base.ResponseBase;
import com.calvato.model.request.WordMemorySaveRequest;
import com.calvato.model.response.WordDetailModel;
import com.calvato.util.ActivityStack;
import com.calvato.util.KeyboardUtils;
import com.calvato.util.ToastUtils;
import com.calvato.widget.AlertTipDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的记法
 */

public class MyCreditedActivity extends BaseActivity {

    @BindView(R.id.et_my_credited)
    EditText et_my_credited;

    @BindView(R.id.tv_meaning)
    TextView tv_meaning;


    @BindView(R.id.tv_word)
    TextView tv_word;

    @BindView(R.id.tv_current_number)
    TextView tv_current_number;
    AlertTipDialog alertDialog;

    /**
     * Enforced in afterTextChanged: pasting 250 characters leaves only the first 200.
     */
    private static final int MAX_LENGTH = 200;

    /**
     * Set once in initData and read again by saveMemory and its response callback for the word id.
     */
    private WordDetailModel wordDetail;//当前记法单词

    @Override
    protected void initData() {
        // The extra key is the enum constant's name, so the launcher must use the same key; a
        // missing extra leaves wordDetail null and the next line throws.
        wordDetail = (WordDetailModel) getIntent().getSerializableExtra(CacheKey.WORD_DETAIL.name());

        tv_word.setText(wordDetail.getName());
        tv_meaning.setText(wordDetail.getDesc());
        if (!TextUtils.isEmpty(wordDetail.getMineMemory())) {
            et_my_credited.setText(wordDetail.getMineMemory());
        }
        this.alertDialog = new AlertTipDialog();
        et_my_credited.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Deleting from the Editable fires afterTextChanged again, but the second pass
                // sees exactly 200 characters and deletes nothing, so the recursion stops after
                // one round.
                if (editable.length() > MAX_LENGTH) {
                    editable.delete(MAX_LENGTH, editable.length());
                }
                int current = editable.length();
                // Shows the length after trimming, so the counter never exceeds MAX_LENGTH.
                tv_current_number.setText(String.valueOf(current));
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(et_my_credited);
            }
        }, 200);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_credited;
    }

    @OnClick({R.id.tv_save, R.id.tool_left_img})
    public void onClick(View view) {
        // Returns before hiding the keyboard, so a rapid second tap does nothing at all, including
        // sending a second save request.
        if (ClickThrottle.isTooFrequent()) //按键类 点击节流
            return;
        KeyboardUtils.hideKeyboard(MyCreditedActivity.this);
        switch (view.getId()) {
            case R.id.tv_save:
                // Whitespace-only input counts as empty; saveMemory sends the same trimmed text.
                if (TextUtils.isEmpty(et_my_credited.getText().toString().trim())) {
                    ToastUtils.showToast(getApplicationContext(), "请输入您的记法");
                    return;
                }
                saveMemory();
                break;
            case R.id.tool_left_img:
                ActivityStack.getInstance().finishActivity(MyCreditedActivity.this);
                break;
        }
    }


    private void saveMemory() {

        WordMemorySaveRequest request = new WordMemorySaveRequest();
        // Falls back to "" when no user id is stored.
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        request.setId(wordDetail.getId());
        request.setMineMemory(et_my_credited.getText().toString().trim());
        NetworkManager.getInstance(App.getApp(getApplicationContext())).postJson(request, new ResponseCallback<ResponseBase>(getApplicationContext(), "保存单词记法接口") {
            @Override
            public void onResponse(ResponseBase result, int id) {
                handleResponse(result, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged: the screen stays open and the user sees no message.
                LogUtil.logError(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            public void handleResponse(ResponseBase response, int id) {
                // Status 1 is the only success case; a null response or any other status shows a
                // toast and keeps the screen open for another try.
                if (response != null && response.getStatus() == 1) {
                    LogUtil.logError(tag, response.getMessage());
                    WordCreditBusModel busModel = new WordCreditBusModel();
                    busModel.setId(wordDetail.getId());
                    // The note is read from the field again when the response arrives, not taken
                    // from the request that was sent.
                    busModel.setCredit(et_my_credited.getText().toString().trim());
                    EventBus.getDefault().post(busModel);
                    ActivityStack.getInstance().finishActivity(MyCreditedActivity.this);
                } else {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                }
            }
        });
    }
}
