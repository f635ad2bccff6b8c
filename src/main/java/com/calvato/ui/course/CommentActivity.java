/*
 * Lets the user write a comment for one course. initData sets the title bar, reads the course id
 * from the intent, and caps the text box at 200 characters with a live counter. The right
 * title-bar button trims the text and posts it with the stored user id. A status of 1 shows a
 * confirmation toast and closes the screen; anything else shows a retry toast.
 */
package com.calvato.ui.course;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.base.BaseTitleBar;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.base.ResponseBase;
import com.calvato.model.request.CommitCommentRequest;
import com.calvato.util.ActivityStack;
import com.calvato.util.ToastUtils;

import okhttp3.Call;

public class CommentActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    BaseTitleBar mTitleBar;
    @BindView(R.id.et_comment_content)
    EditText mContent;
    @BindView(R.id.tv_comment_length)
    TextView mContentLength;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment;
    }

    String courseId;

    @Override
    protected void initData() {
        mTitleBar.setTitle("写留言");
        mTitleBar.setRightText("提交留言");
        // The listener reads courseId only when clicked, so assigning it a few lines later still
        // takes effect.
        mTitleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComment(courseId, mContent.getText().toString().trim());
            }
        });

        courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());

        // Also drives the counter, for example "57/200" after 57 characters; the counter stays as
        // laid out until the first edit.
        limitInputLength(200);
    }

    private void limitInputLength(final int maxLength) {
        mContent.addTextChangedListener(new TextWatcher() {

            private int selectionStart;// 控件中光标所在位置
            private int selectionEnd;
            private CharSequence c;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text seen before the change; afterTextChanged checks its length
                // against the limit.
                c = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = s.length();
                mContentLength.setText(number + "/" + maxLength);
                selectionStart = mContent.getSelectionStart();
                selectionEnd = mContent.getSelectionEnd();
                // Over the limit, removes the character just before the cursor plus any selection,
                // sets the text again, and moves the cursor to the start offset read earlier.
                // Setting the text calls this watcher again, which updates the counter.
                if (c.length() > maxLength) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    mContent.setText(s);
                    mContent.setSelection(tempSelection);
                }
            }
        });
    }

    public void submitComment(String id, String content) {
        CommitCommentRequest request = new CommitCommentRequest();
        // The user id comes from preferences, with "" as the default when none is stored.
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        request.setId(id);
        request.setContent(content);
        NetworkManager.getInstance(App.getApp(getApplicationContext())).postJson(request, new ResponseCallback<ResponseBase>(getApplicationContext(), "提交评论内容") {
            @Override
            public void onResponse(ResponseBase response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, e.getMessage());
                ToastUtils.showShort(getContext(), "提交失败，请重试");
            }

            public void handleResponse(ResponseBase response, int id) {
                LogUtil.logError(tag, response.getMessage());
                // Only status 1 counts as success; any other value keeps the screen open so the
                // text can be sent again.
                if (response.getStatus() != 1) {
                    ToastUtils.showShort(getContext(), "提交失败，请重试");
                    return;
                }
                ToastUtils.showShort(getContext(), "已提交");
                ActivityStack.getInstance().finishActivity(CommentActivity.this);
            }
        });
    }
}
