/*
 * Shows a three-column, pull-to-refresh grid of courses fetched for the user id from UserManager.
 * onStart and a swipe both call loadCourses. On a successful response it refills courseList in
 * place, and onDataLoaded sends message 0 to listHandler on the main looper. The handler builds
 * the adapter around that same list on the first message after the view is set up, and only
 * notifies it on later ones. isLoading stops a swipe from starting a second request while one is
 * pending.
 */
package com.calvato.ui.main.mycourse;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvato.R;
import com.calvato.adapter.MyCourseAdapter;
import com.calvato.adapter.listener.OnItemClickListener;
import com.calvato.adapter.listener.OnLoadMoreListener;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommItemDecoration;
import com.calvato.util.ToastUtils;
import com.calvato.util.ViewHelper;
import com.calvato.util.LoginUtils;
import com.calvato.util.ScreenUtil;
import com.calvato.common.base.BaseFragment;
import com.calvato.common.util.DensityUtil;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.RecyclerViewUtil;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.constant.UserManager;
import com.calvato.configs.App;
import com.calvato.model.response.ResultResponse;
import com.calvato.ui.audioplayer.AudioListActivity;
import com.calvato.ui.course.ClassListActivity;
import com.calvato.ui.course.UnitListActivity;
import com.calvato.ui.course.bean.LearningRequest;
import com.calvato.ui.course.bean.LearningResponse;
import com.calvato.ui.login.WelcomeActivity;
import com.calvato.widget.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyCourseFragment extends BaseFragment {

    /**
     * The adapter is built around this list, and loadCourses clears and refills it in place rather
     * than replacing it, so the adapter sees new items after notifyDataSetChanged.
     */
    List<LearningResponse> courseList;
    /**
     * Stays null until listHandler's first message after onActivityCreated; whether it is null
     * decides between building and notifying in the handler.
     */
    MyCourseAdapter adapter;

    @BindView(R.id.rv_course_content)
    RecyclerView mCourseContent;

    private   SwipeRefreshLayout.OnRefreshListener refreshListener;
    @BindView(R.id.srl_refresh)
    protected SwipeRefreshLayout refreshLayout;

    /**
     * Set when a swipe starts a request and cleared on success, on error or in the finally block;
     * a swipe while it is set is ignored. The load from onStart neither checks nor sets it.
     */
    private  boolean  isLoading;



    // Builds the adapter on the first load, afterwards only refreshes it
    private Handler listHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0, sent by onDataLoaded, is handled; any other value is ignored.
            if(0 == msg.what) {
                if(null == adapter) {
                    // getContext and getResources below need the fragment attached; if it is not,
                    // nothing is built, adapter stays null and the next message tries again.
                    if(!isAdded()) {
                        return;
                    }

                    // The adapter receives courseList itself, so later clear and addAll calls on
                    // that list change what the adapter shows.
                    adapter = new MyCourseAdapter(getContext(), courseList,
                            true);

                    adapter.setEndView(RecyclerViewUtil
                            .createLoadingFooter(getActivity(),
                                    LoadingFooter.LoadingState.TheEnd));
                    adapter.setNetworkErrorView(RecyclerViewUtil
                            .createLoadingFooter(getActivity(),
                                    LoadingFooter.LoadingState.NetWorkError));

                    View emptyView = RecyclerViewUtil.inflate(getActivity(),
                            R.layout.layout_emptyview, (ViewGroup) mCourseContent
                                    .getRootView(), false);

                    ViewHelper.setImage(emptyView, R.id.iv_empty_icon,
                            R.drawable.ic_list_empty);
                    ViewHelper.setText(emptyView, R.id.tv_empty_tip, getResources()
                            .getString(R.string.course_empty_tip));
                    adapter.setEmptyView(emptyView);
                    // Load-more requests are accepted but do nothing; the whole list comes from
                    // one request.
                    adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(boolean isReload) {
                        }
                    });
                     // The swipe listener is attached only here, so pull-to-refresh does nothing
                     // until a first successful load has built the adapter.
                     refreshLayout.setOnRefreshListener(refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
                                                            @Override
                                                            public void onRefresh() {

                                                                if (isLoading)
                                                                    return;
                                                                isLoading = true;
                                                                loadCourses();
                                                            }
                                                        }

                     );
                    adapter.setOnItemClickListener(new OnItemClickListener<LearningResponse>() {
                        @Override
                        public void onItemClick(BaseViewHolder vh, LearningResponse model, int position) {
                            // A user who is not logged in goes to the welcome screen instead of
                            // the course.
                            if (!LoginUtils.isLogin()) {
                                WelcomeActivity.start(getActivity());
                            }else {

                                // Type 0 opens the class list, type 1 the unit list and any other
                                // type the audio list; the first two pass the type as a string,
                                // e.g. 1 becomes "1", with request code 0.
                                if (model.getType() == 0) {
                                    ClassListActivity.launchForResult(getActivity(), model.getId(), model.getName(), model.getType() + "", 0);
                                } else if (model.getType() == 1) {
                                    UnitListActivity.startForResult(getActivity(), model.getId(), model.getName(), model.getType() + "", 0);
                                } else {
                                    AudioListActivity.start(getActivity(), 1, model.getId(), false);
                                }

                            }

                        }
                    });
                    mCourseContent.setAdapter(adapter);
                } else {
                    // Later loads only notify, which works because courseList is the very list the
                    // adapter holds.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(@NonNull  LayoutInflater inflater, @Nullable ViewGroup container, @Nullable  Bundle savedInstanceState) {

        // Inflated without a parent view; ButterKnife then fills mCourseContent and refreshLayout,
        // which onActivityCreated and the handler rely on.
        View view = View.inflate(getContext(), R.layout.fragment_my_course, null);

        ButterKnife.bind(this, view);

        LogUtil.logInfo("MyCourseFragment:onCreateView");

        return view;
    }



    @Override
    public void onActivityCreated(@Nullable  Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LogUtil.logInfo("MyCourseFragment:onActivityCreated");

      // Spacing that spreads the three columns evenly across the screen
      int  lpleft = (ScreenUtil.getScreenWidth(getContext())-DensityUtil.dp2px(getContext(),300.0F))/4;


        // Example: a 1080 px wide screen at 3 px per dp gives (1080 - 900) / 4 = 45 px, used both
        // as the left padding and as the decoration's spacing argument.
        mCourseContent.setPadding(lpleft,0,0,0);
        mCourseContent.setLayoutManager(new GridLayoutManager(getContext(), 3,LinearLayoutManager.VERTICAL,false));
        mCourseContent.addItemDecoration(new CommItemDecoration(getContext(),0, getResources().getColor(R.color.white),lpleft));

        // A fresh list and a null adapter make the next listHandler message build a new adapter
        // for the current view.
        courseList=new ArrayList<LearningResponse>();
        adapter = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads every time the fragment starts, so coming back from a course screen refreshes
        // the list.
        loadCourses();
    }


    private void loadCourses() {

        // Posts a LearningRequest carrying the user id; the callback gets the application context
        // and the endpoint path.
        NetworkManager.getInstance(App.getInstance()).postJson(new LearningRequest(UserManager.getUserId()), new ResponseCallback<ResultResponse<LearningResponse>>(App.getAppContext(),"/api/index/my/class") {
            @Override
            public void onResponse(ResultResponse<LearningResponse> response, int id) {

                handleResponse(response,id);

            }

            @Override
            public void onError(Call call, Exception e, int id) {

                // On a network failure the spinner stops, the guard is cleared and a fixed failure
                // toast is shown; courseList keeps its previous items.
                refreshLayout.setRefreshing(false);
                isLoading=false;

                ToastUtils.showToast(App.getAppContext(), "数据获取失败",Toast.LENGTH_SHORT);

            }

           public void handleResponse(ResultResponse<LearningResponse> response , int id)
           {

                try {
                    if(response!=null) {
                        // Only status 1 counts as success, and the list is then replaced whole, so
                        // a returned empty list empties courseList.
                        if (response.getStatus() == 1) {

                            courseList.clear();
                            courseList.addAll(response.getData());

                            onDataLoaded();

                        } else {
                            // Any other status keeps the old items and shows the server's message.
                            refreshLayout.setRefreshing(false);
                            ToastUtils.showToast(getContext(), response.getMessage(), Toast.LENGTH_SHORT);
                        }
                    } else {
                        refreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    // Any exception thrown while handling the response stops the spinner, is
                    // logged and is reported with a toast.
                    refreshLayout.setRefreshing(false);
                    e.printStackTrace();
                    LogUtil.logError(e.getMessage());
                    ToastUtils.showToast(getContext(), "获取数据失败",
                            Toast.LENGTH_SHORT);
                }finally {
                    // Runs on every path, so a rejected or failed response never leaves the swipe
                    // guard stuck.
                    isLoading = false;
                }

            }
        });
    }

    private void onDataLoaded() {

        isLoading=false;


        // The spinner is hidden 400 ms later, while the list update below is sent at once.
        mCourseContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        },400);

        // Hands off to listHandler, which builds or notifies the adapter on the main looper.
        listHandler.sendEmptyMessage(0);

    }

    private void refreshAdapter(){
        // Passes the current courseList to the adapter's setNewData.
        adapter.setNewData(courseList);
    }

}
