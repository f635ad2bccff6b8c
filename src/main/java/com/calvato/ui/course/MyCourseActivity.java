/*
 * Lists the signed-in user's courses. initList prepares an empty `learnings` list and
 * pull-to-refresh, and loadCourses posts the user id to the my-class endpoint. A successful
 * response refills `learnings` and sends message 0 to a main-thread handler, which builds the
 * adapter once or notifies it. Tapping a course routes by its type to the class list, the unit
 * list or the audio list. The `loading` flag blocks overlapping swipe-started loads, and a result
 * of 1 from a request-code-0 screen triggers a fresh load.
 */
package com.calvato.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.calvato.R;
import com.calvato.adapter.listener.OnItemClickListener;
import com.calvato.adapter.listener.OnLoadMoreListener;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.adapter.recyclerviewAdapter.WrapContentLinearLayoutManager;
import com.calvato.common.constant.UserManager;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.imageLoader.glide.ImageLoaderManager;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.RecyclerViewUtil;
import com.calvato.configs.App;
import com.calvato.model.response.ResultResponse;
import com.calvato.ui.audioplayer.AudioListActivity;
import com.calvato.ui.course.bean.LearningRequest;
import com.calvato.ui.course.bean.LearningResponse;
import com.calvato.util.ToastUtils;
import com.calvato.util.ViewHelper;
import com.calvato.widget.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyCourseActivity extends BaseActivity {

    @BindView(R.id.frg_learning_list)
    protected RecyclerView list;
    @BindView(R.id.srl_refresh)
    protected SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private LearningRecyclerViewAdapter adapter;
    private WrapContentLinearLayoutManager layoutManager;
    private List<LearningResponse> learnings;
    private String[] tabTitles;

    /**
     * True while a swipe-started load runs; every completion path of loadCourses resets it.
     */
    private boolean loading;
    private View emptyView;

    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The adapter is built only on the first load and wraps `learnings` itself. Later
                // loads only notify, so `learnings` must stay the same instance after
                // initList creates it.
                if (adapter == null) {
                    adapter = new LearningRecyclerViewAdapter(MyCourseActivity.this, learnings, true);
                    // Sets footers for the end of the data and for a failed load, plus an empty
                    // view with an icon and a tip for when `learnings` has no rows.
                    adapter.setLoadEndView(RecyclerViewUtil.createLoadingFooter(MyCourseActivity.this, LoadingFooter.LoadingState.TheEnd));
                    adapter.setLoadFailedView(RecyclerViewUtil.createLoadingFooter(MyCourseActivity.this, LoadingFooter.LoadingState.NetWorkError));
                    // Inflated against the list's root view for layout params, without attaching
                    // it.
                    View emptyView = RecyclerViewUtil.inflate(MyCourseActivity.this, R.layout.layout_emptyview, (ViewGroup) list.getRootView(), false);
                    ViewHelper.setImageResource(emptyView, R.id.iv_empty_icon, R.drawable.ic_list_empty);
                    ViewHelper.setText(emptyView, R.id.tv_empty_tip, getResources().getString(R.string.course_empty_tip));
                    adapter.setEmptyView(emptyView);
                    adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(boolean isReload) {
                            showMoreCourses();
                        }
                    });
                    adapter.setOnItemClickListener(new OnItemClickListener<LearningResponse>() {
                        @Override
                        public void onItemClick(BaseViewHolder viewHolder, LearningResponse data, int position) {
                            // Type 0 opens the class list and type 1 the unit list, both with
                            // request code 0; any other type opens the audio list. The type is
                            // passed on as a string, so 1 becomes "1".
                            if (data.getType() == 0) {
                                ClassListActivity.launchForResult(MyCourseActivity.this, data.getId(), data.getName(), data.getType() + "", 0);
                            } else if (data.getType() == 1) {
                                UnitListActivity.startForResult(MyCourseActivity.this, data.getId(), data.getName(), data.getType() + "", 0);
                            } else
                                AudioListActivity.start(MyCourseActivity.this, 1, data.getId(), false);
                        }
                    });
                    list.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Only result 1 reloads. ClassListActivity sends 1 after its course detail screen
                // returns; other results, such as the default cancel, leave the list as it is.
                switch (resultCode) {
                    case 1:
                        loadCourses();
                        break;
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_course;
    }

    public static void launch(Context activity) {
        activity.startActivity(new Intent(activity, MyCourseActivity.class));
    }

    @Override
    protected void initData() {
        // initList must run first, because it creates `learnings` and the refresh setup that
        // loadCourses and its callbacks use.
        initList();
        loadCourses();
    }

    private void initList() {

        tabTitles = getResources().getStringArray(R.array.my_course_tab_titles);
        learnings = new ArrayList<>();
        list.setLayoutManager(layoutManager = new WrapContentLinearLayoutManager(this));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        refreshLayout.setOnRefreshListener(refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    loading = true;
                    loadCourses();
                }
            }
        });
    }

    /**
     * `loading` is cleared, and the spinner stop is posted with a 400 ms delay, before the handler
     * message; both the stop and the message run later on the main thread.
     */
    private void onCoursesLoaded() {
        loading = false;
        list.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 400);
        handler.sendEmptyMessage(0);
    }

    /**
     * Hands the current `learnings` list to the adapter's load-more path; this method sends no
     * request itself.
     */
    private void showMoreCourses() {
        adapter.setLoadMoreData(learnings);
    }

    /**
     * Shows the spinner on every call. Success, non-1 status, exception, null response and network
     * error each hide it and clear `loading`.
     */
    private void loadCourses() {
        refreshLayout.setRefreshing(true);
        NetworkManager.getInstance(App.getInstance()).postJson(new LearningRequest(UserManager.getUserId()),
                new ResponseCallback<ResultResponse<LearningResponse>>(App.getAppContext(), "/api/index/my/class") {
                    @Override
                    public void onResponse(ResultResponse<LearningResponse> response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.setRefreshing(false);
                        loading = false;
                        ToastUtils.show(App.getAppContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
                    }

                    public void handleResponse(ResultResponse<LearningResponse> response, int id) {
                        if (response != null) {
                            try {
                                if (response.getStatus() == 1) {
                                    // Clearing and refilling keeps the instance the adapter wraps.
                                    // If getData returns null, addAll throws and the catch branch
                                    // shows the failure toast.
                                    learnings.clear();
                                    learnings.addAll(response.getData());
                                    onCoursesLoaded();
                                } else {
                                    refreshLayout.setRefreshing(false);
                                    ToastUtils.show(MyCourseActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
                                }
                            } catch (Exception e) {
                                refreshLayout.setRefreshing(false);
                                e.printStackTrace();
                                LogUtil.logError(e.getMessage());
                                ToastUtils.show(MyCourseActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                            } finally {
                                loading = false;
                            }
                        } else
                            refreshLayout.setRefreshing(false);
                        // The unbraced else covers only the spinner call, so this reset also runs
                        // for non-null responses.
                        loading = false;
                    }
                });
    }

    public class LearningRecyclerViewAdapter extends CommonBaseAdapter<LearningResponse> {
        public LearningRecyclerViewAdapter(Context context, List<LearningResponse> datas, boolean loadMoreEnabled) {
            super(context, datas, loadMoreEnabled);
        }

        @Override
        protected void convert(BaseViewHolder holder, LearningResponse info, int position) {
            holder.setText(R.id.tv_learn_title, info.getName());
            holder.setText(R.id.tv_learn_version, "版本:" + info.getVersion());
            // The review view is hidden on every row.
            holder.getView(R.id.tv_learn_review).setVisibility(View.GONE);
            final ImageView img = (ImageView) holder.getView(R.id.iv_learn_img);
            ImageLoaderManager.newConfigBuilder(MyCourseActivity.this)
                    .load(info.getCover())
                    .into(img);
            // Only type 1 courses with a non-empty study unit name show the unit and class being
            // studied. Other rows get an empty string so a recycled view drops its old text.
            if (info.getType() == 1 && !TextUtils.isEmpty(info.getStudyUnitName()))
                holder.setText(R.id.tv_learn_prompt, "在学：" + info.getStudyUnitName() + " | " + info.getStudyClassName());//单元名称 | 课时名称
            else holder.setText(R.id.tv_learn_prompt, "");
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.rv_learning_item;
        }
    }

}
