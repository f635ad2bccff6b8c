/*
 * Shows the word notebook as two tabs, wrong words and collected words, each with its count, plus
 * a study button that opens practice for the current tab. initData registers with EventBus and
 * requests the notebook. A successful reply is stored in noteResponse, and showTabs builds the
 * pager adapter, the tabs and a page listener from it. updateUI refreshes the collect tab's title
 * when a fragment posts its list, and stores any RefreshModel it receives for onResume to act on.
 * showTabs' listener, updateUI and onClick all read noteResponse, so they rely on a load having
 * succeeded.
 */
package com.calvato.ui.funnyword.errorList;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.adapter.ErrorWordListAdapter;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.RefreshModel;
import com.calvato.model.request.WordNotebookRequest;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.model.response.WordNoteListResponse;
import com.calvato.ui.funnyword.practise.WordChooseActivity;
import com.calvato.util.ActivityStack;
import com.calvato.util.CenterToast;
import com.calvato.util.ToastUtils;
import com.calvato.widget.xtablayout.XTabLayout;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单词本列表Activity
 */


public class ErrorWordListActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    XTabLayout tab_layout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.title_bar_tv)
    TextView title_bar_tv;
    @BindView(R.id.tv_study)
    TextView tv_study;

    /**
     * Latest notebook payload. It stays null until the first successful reply and is replaced on
     * each reload.
     */
    private WordNoteListResponse noteResponse;
    /**
     * Set from a RefreshModel event and cleared after onResume reloads, so one event causes at
     * most one reload.
     */
    private RefreshModel refreshModel;
    /**
     * Page-change listener added by the last showTabs, removed before a reload adds a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;


    @Override
    protected void initData() {
        title_bar_tv.setText("单词本");
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // loadNotebook posts the word-notebook list request and builds the tabs when it
        // succeeds.
        loadNotebook();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored model whose isNeedRefresh is false is neither used nor cleared; it stays until
        // another event replaces it.
        if (refreshModel != null && refreshModel.isNeedRefresh()) {
            loadNotebook();
            refreshModel = null;
        }
    }

    private void loadNotebook() {
        WordNotebookRequest request = new WordNotebookRequest();
        // The user id comes from preferences and is an empty string if none is stored.
        request.setUserId((String) PrefsUtil.get(
                getApplicationContext(), CacheKey.USER_ID.name(), ""));
        NetworkManager.getInstance(App.getApp(getApplicationContext()))
                .postJson(request, new ResponseCallback<ResultObjectResponse<WordNoteListResponse>>(getApplicationContext(), "获取单词本列表数据") {

                    @Override
                    public void onResponse(ResultObjectResponse<WordNoteListResponse> response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logError(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                    }

                    public void handleResponse(ResultObjectResponse<WordNoteListResponse> response, int id) {
                        // Success needs a non-null response, status 1 and non-null data. Anything
                        // else keeps the previous noteResponse and shows a toast.
                        if (response != null && response.getStatus() == 1 && response.getData() != null) {
                            LogUtil.logError(tag, response.getMessage());
                            noteResponse = response.getData();
                            showTabs();
                        } else {
                            ToastUtils.show(getContext(), "获取数据失败");
                        }
                    }
                });
    }

    private void showTabs() {
        // A null list counts as 0. For example, 3 wrong words and no collect list give tab titles
        // with counts 3 and 0.
        int number1 = noteResponse.getErrorList() == null ? 0 : noteResponse.getErrorList().size();
        int number2 = noteResponse.getCollectList() == null ? 0 : noteResponse.getCollectList().size();
        String[] tabs = new String[]{"错词(" + number1 + ")", "收藏(" + number2 + ")"};
        tv_study.setVisibility(View.VISIBLE);
        // A new pager adapter is built from the current noteResponse on every load.
        ErrorWordListAdapter adapter = new ErrorWordListAdapter(getSupportFragmentManager(), tabs, noteResponse);
        viewpager.setAdapter(adapter);
        // Old tabs are removed first so a reload does not add a second pair.
        tab_layout.removeAllTabs();
        tab_layout.addTab(tab_layout.newTab().setText(tabs[0]));
        tab_layout.addTab(tab_layout.newTab().setText(tabs[1]));
        tab_layout.setupWithViewPager(viewpager);
        if (pageChangeListener != null) {
            viewpager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The button background shows whether the selected tab has words: green_65 when
                // its list is null or empty, green_25 otherwise. Position 0 is the wrong-word
                // list; any other position is the collect list.
                if (position == 0) {
                    tv_study.setBackgroundResource(noteResponse.getErrorList() == null || noteResponse.getErrorList().size() == 0 ? R.color.green_65 : R.color.green_25);
                } else {
                    tv_study.setBackgroundResource(noteResponse.getCollectList() == null || noteResponse.getCollectList().size() == 0 ? R.color.green_65 : R.color.green_25);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewpager.addOnPageChangeListener(pageChangeListener);
        // The listener fires only on page changes, so the starting colour is set here from the
        // wrong-word list.
        tv_study.setBackgroundResource(noteResponse.getErrorList() == null || noteResponse.getErrorList().size() == 0 ? R.color.green_65 : R.color.green_25);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object event) {
        // The collect tab posts its changed list (other screens post Integers such as 111); the
        // count is recomputed from noteResponse's collect list.
        if (event instanceof ArrayList) {
            int number2 = noteResponse.getCollectList() == null ? 0 : noteResponse.getCollectList().size();
            String text2 = "收藏(" + number2 + ")";
            // Tab 1 exists only after showTabs has run.
            tab_layout.getTabAt(1).setText(text2);
            // The button colour changes only while the collect tab is showing; on tab 0 it keeps
            // the wrong-word colour.
            if (viewpager.getCurrentItem() == 1) {
                tv_study.setBackgroundResource(number2 == 0 ? R.color.green_65 : R.color.green_25);
            }
        } else if (event instanceof RefreshModel) {
            RefreshModel model = (RefreshModel) event;
            // Only the most recent RefreshModel is kept.
            refreshModel = model;
        }
    }

    @OnClick({R.id.tool_left_img, R.id.tv_study})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tool_left_img:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_study:
                int position = viewpager.getCurrentItem();
                // Study only shows a centred toast when the current tab's list is null or empty.
                if (position == 0 && (noteResponse.getErrorList() == null || noteResponse.getErrorList().size() == 0)) {
                    new CenterToast(this, R.layout.toast_center_black, "没有可复习的单词").show();
                } else if (position == 1 && (noteResponse.getCollectList() == null || noteResponse.getCollectList().size() == 0)) {
                    new CenterToast(this, R.layout.toast_center_black, "没有可复习的单词").show();
                } else {
                    LogUtil.logInfo("position:" + position);
                    Intent intent = new Intent(this, WordChooseActivity.class);
                    // COURSE_TYPE is the tab position plus one: 1 for wrong words and 2 for
                    // collected words. TEST_TYPE is always 3 here.
                    intent.putExtra(CacheKey.COURSE_TYPE.name(), position + 1);
                    intent.putExtra(CacheKey.TEST_TYPE.name(), 3);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_word_list;
    }


}
