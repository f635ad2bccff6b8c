/*
 * Shows a unit's word list split into a studied tab and a not-yet-studied tab. initData reads the
 * course id from the intent, sets the title and requests the word list for that unit, with type 1
 * and the stored user id. On success the callback passes the response data to showWordTabs.
 * showWordTabs counts both lists, builds the two tab titles, hands titles and data to a
 * WordListAdapter on the view pager, and then links the tab layout to the pager. On failure a
 * toast is shown or the error is only logged.
 */
package com.calvato.ui.funnyword.wordlist;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.adapter.WordListAdapter;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.request.WordListRequest;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.model.response.WordListResponse;
import com.calvato.util.ActivityStack;
import com.calvato.util.ToastUtils;
import com.calvato.widget.xtablayout.XTabLayout;

import okhttp3.Call;

public class WordListActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    XTabLayout tab_layout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.title_bar_tv)
    TextView title_bar_tv;

    /**
     * Course id from the launching intent, sent as the unit id of the word-list request.
     */
    private String courseId;


    @Override
    public int getLayoutId() {
        return R.layout.activity_word_list;
    }

    @Override
    protected void initData() {
        courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        title_bar_tv.setText("Unit 2 单词列表");
        loadWordList();
    }


    private void loadWordList() {
        WordListRequest request = new WordListRequest();
        request.setType(1);
        request.setUserId((String) PrefsUtil.get(this.getApplicationContext(), CacheKey.USER_ID.name(),""));
        request.setUnitId(courseId);

        NetworkManager.getInstance(App.getApp(getApplicationContext())).get(request, new ResponseCallback<ResultObjectResponse<WordListResponse>>(this.getApplicationContext(), "获取单元已学未学单词列表数据") {
            @Override
            public void onResponse(ResultObjectResponse<WordListResponse> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            public void handleResponse(ResultObjectResponse<WordListResponse> response, int id) {
                // A null response, a status other than 1, or null data ends here with a toast; no
                // tabs or pager adapter are set up.
                if (response == null || response.getStatus() != 1 || response.getData() == null) {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                    return;
                }
                LogUtil.logError(tag, response.getMessage());
                //显示数据
                showWordTabs(response.getData());
            }

        });
    }

    /**
     * 显示已学和未学界面
     * @param data
     */
    private void showWordTabs(WordListResponse data) {
        // A null list counts as 0 entries; for example, a finish list of 5 and a null wait list
        // give the titles 已学(5) and 未学(0).
        int studyCount = data.getFinishList() == null ? 0 : data.getFinishList().size();
        int UnStudyCount = data.getWaitList() == null ? 0 : data.getWaitList().size();
        String studyCountString = "已学(" + studyCount + ")";
        String UnStudyCountString = "未学(" + UnStudyCount + ")";
        // The titles are in this order, studied first and unstudied second, and are passed to the
        // adapter together with the data.
        String[] mTitles = new String[]{studyCountString, UnStudyCountString};
        WordListAdapter reviewAdapter = new WordListAdapter(getSupportFragmentManager(), mTitles,data);
        viewpager.setAdapter(reviewAdapter);
        tab_layout.addTab(tab_layout.newTab().setText(studyCountString));
        tab_layout.addTab(tab_layout.newTab().setText(UnStudyCountString));
        tab_layout.setupWithViewPager(viewpager);
    }


    @OnClick(R.id.tool_left_img)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_left_img:
                // The back arrow finishes the activity through ActivityStack.
                ActivityStack.getInstance().finish(this);
                break;
        }
    }


}
