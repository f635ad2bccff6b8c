/*
 * Shows a unit's review menu with three drill entries: listen, spell and choose. On start,
 * initData reads the course id from the launching intent and requests the number of studied words
 * for that course. The callback stores that number in studyCount and writes it into all three
 * total labels. Clicks depend on that shared studyCount: while it is still zero, each drill entry
 * shows a toast instead of opening its screen. It stays zero when nothing was studied, when the
 * response has not arrived yet, or when the request failed. The course id is forwarded to every
 * drill screen.
 */
package com.calvato.ui.funnyword.review;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.request.WordReviewCountRequest;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.model.response.WordReviewCountModel;
import com.calvato.ui.funnyword.practise.WordChooseActivity;
import com.calvato.ui.funnyword.practise.WordListenActivity;
import com.calvato.ui.funnyword.practise.WordSpellActivity;
import com.calvato.util.ActivityStack;
import com.calvato.util.CenterToast;
import com.calvato.util.ToastUtils;

import okhttp3.Call;

public class ReviewActivity extends BaseActivity {

    @BindView(R.id.tv_listen_total)
    TextView tv_listen_total;
    @BindView(R.id.tv_spell_total)
    TextView tv_spell_total;
    @BindView(R.id.tv_choose_total)
    TextView tv_choose_total;

    /**
     * Course id taken from the launching intent (null if the extra is absent), passed unchanged to
     * the count request and to every drill screen.
     */
    private String courseId;
    /**
     * Studied-word count from the last successful response; it stays 0 until then, and that 0
     * blocks all three drill entries.
     */
    private int studyCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_review;
    }

    @Override
    protected void initData() {
        courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        loadReviewCount(courseId);
    }


    /**
     * The back arrow finishes the activity through ActivityStack; the three drill rows share the
     * same zero-count guard and differ only in the target screen and the extras they send.
     */
    @OnClick({R.id.tool_left_img, R.id.ll_listen, R.id.ll_spell, R.id.ll_choose})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_left_img:
                ActivityStack.getInstance().finish(this);
                break;
            case R.id.ll_listen:
                if (studyCount == 0) {
                    new CenterToast(this, R.layout.toast_center_black, "一个都没学呀！")
                            .show();
                    return;
                }
                Intent intent = new Intent(this, WordListenActivity.class);
                intent.putExtra(CacheKey.COURSE_ID.name(), courseId);
                startActivity(intent);
                break;
            case R.id.ll_spell:
                if (studyCount == 0) {
                    new CenterToast(this, R.layout.toast_center_black, "一个都没学呀！")
                            .show();
                    return;
                }
                Intent intent1 = new Intent(this, WordSpellActivity.class);
                intent1.putExtra(CacheKey.COURSE_ID.name(), courseId);
                startActivity(intent1);
                break;
            case R.id.ll_choose:
                if (studyCount == 0) {
                    new CenterToast(this, R.layout.toast_center_black, "一个都没学呀！")
                            .show();
                    return;
                }
                Intent intent2 = new Intent(this, WordChooseActivity.class);
                intent2.putExtra(CacheKey.COURSE_ID.name(), courseId);
                // Only the choose screen gets a test type, fixed at 2 here; the listen and spell
                // screens receive just the course id.
                intent2.putExtra(CacheKey.TEST_TYPE.name(), 2);
                startActivity(intent2);
                break;

        }
    }


    /**
     * Builds the request from the stored user id, which defaults to an empty string when none is
     * saved, plus the given course id, then fetches the count asynchronously.
     */
    private void loadReviewCount(String courseId) {
        WordReviewCountRequest request = new WordReviewCountRequest();
        request.setUserId((String) PrefsUtil.get(this.getApplicationContext(), CacheKey.USER_ID.name(),""));
        request.setId(courseId);

        NetworkManager.getInstance(App.getApp(getApplicationContext())).get(request, new ResponseCallback<ResultObjectResponse<WordReviewCountModel>>(this.getApplicationContext(), "获取单元复习单词总数") {
            @Override
            public void onResponse(ResultObjectResponse<WordReviewCountModel> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure is only logged: studyCount keeps its previous value and the
                // labels stay unchanged.
                LogUtil.logError(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            public void handleResponse(ResultObjectResponse<WordReviewCountModel> response, int id) {
                // A null response, a status other than 1, or missing data all count as failure; a
                // toast is shown and the labels and studyCount are left as they were.
                if (response == null || response.getStatus() != 1 || response.getData() == null) {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                    return;
                }
                LogUtil.logError(tag, response.getMessage());
                studyCount = response.getData().getStudyCount();
                // The same label text goes to all three rows; for example, a count of 12 gives
                // （12词） on listen, spell and choose.
                String studyWordString = "（" + studyCount + "词）";
                tv_listen_total.setText(studyWordString);
                tv_spell_total.setText(studyWordString);
                tv_choose_total.setText(studyWordString);

            }

        });
    }


}
