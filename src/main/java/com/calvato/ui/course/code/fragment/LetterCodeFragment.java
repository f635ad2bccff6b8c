/*
 * Lists the codes of one type in a two-column grid and opens a detail screen when an item is
 * tapped. The list comes from posting a CodeListRequest with the user id and type. initData reads
 * the type and starts the request, then initViews builds an adapter over the same items list that
 * the response later fills in place. Results reach the adapter through a main-looper Handler, and
 * a failure view with a retry button covers errors. An EventBus ACTION_REFRESH integer re-runs the
 * request, and EventBus registration starts on view creation and ends in onDestroy.
 */
package com.calvato.ui.course.code.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvato.R;
import com.calvato.adapter.listener.OnItemClickListener;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.constant.UserManager;
import com.calvato.common.base.BaseFragment;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.response.ResultResponse;
import com.calvato.ui.course.code.CodeDetailActivity;
import com.calvato.ui.course.code.CodePracticeSelectActivity;
import com.calvato.ui.course.code.CodeTestLevelSelectActivity;
import com.calvato.ui.course.code.fragment.model.CodeListItemResponse;
import com.calvato.ui.course.code.fragment.model.CodeListRequest;
import com.calvato.ui.course.code.state.MessageCodes;
import com.calvato.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LetterCodeFragment extends BaseFragment {


    /**
     * The type is kept in the arguments bundle and read back in initData as codeType, the value
     * sent with every list request.
     */
    public static LetterCodeFragment newInstance(int type) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        LetterCodeFragment fragment = new LetterCodeFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @BindView(R.id.code_list)
    RecyclerView codeList;
    @BindView(R.id.v_fail)
    View vFail;

    /**
     * The adapter holds this same list object, so the list must be cleared and refilled rather
     * than replaced, or the adapter would keep showing the old list.
     */
    private List<CodeListItemResponse> items;
    private GridLayoutManager layoutManager;

    private CodeAdapter adapter;

    private int codeType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_letter_code, container, false);
        // The check avoids registering twice, which EventBus rejects with an exception, when the
        // view is created again for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The request starts before the adapter exists; this order works because results are
        // applied through listHandler, whose message runs only after the current main-thread work,
        // including initViews, has finished.
        initData();
        initViews();
    }

    private void initData() {
        codeType = getArguments().getInt("type");
        items = new ArrayList<>();
        requestCodeList();
    }

    private void requestCodeList() {
        NetworkManager mNetworkManager=NetworkManager.getInstance(App.getInstance());
        mNetworkManager.postJsonToUrl("https://wx.course-app.example/mobileApi/api/code/list", new CodeListRequest(UserManager.getUserId(), codeType),
                new ResponseCallback<ResultResponse<CodeListItemResponse>>(getActivity(),"https://wx.course-app.example/mobileApi/api/code/list") {
                    @Override
                    public void onResponse(ResultResponse<CodeListItemResponse> response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logError(e.getMessage());
                        ToastUtils.showToast(getActivity(), "数据获取失败", Toast.LENGTH_SHORT);
                        vFail.setVisibility(View.VISIBLE);
                    }

                    public void handleResponse(ResultResponse<CodeListItemResponse> response, int id) {
                        try {
                            // Status 1 is the only success case; the new items replace the old
                            // ones and the failure view is hidden.
                            if (response!=null && response.getStatus()==1) {
                                items.clear();
                                items.addAll(response.getData());

                                refreshAdapter();
                                vFail.setVisibility(View.GONE);
                            } else {
                                ToastUtils.showToast(getActivity(), response.getMessage(), Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            // Any exception while applying the response, such as null data passed
                            // to addAll, shows a toast and the failure view so the user can retry.
                            e.printStackTrace();
                            LogUtil.logError(e.getMessage());
                            ToastUtils.showToast(getActivity(), "获取数据失败", Toast.LENGTH_SHORT);
                            vFail.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void initViews() {
        setupRecycler();
    }

    /**
     * Posts to the main looper so notifyDataSetChanged runs on the UI thread, whatever thread
     * delivered the network callback.
     */
    private Handler listHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 is handled. The adapter is notified even when the list is empty.
            if (msg.what == 0) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void refreshAdapter() {
        listHandler.sendEmptyMessage(0);
    }

    private void setupRecycler() {
        vFail.setBackgroundColor(getResources().getColor(R.color.grey_f0f));
        // The grid starts with two columns; updateSpanCount can change this later.
        layoutManager = new GridLayoutManager(getContext(), 2);

        codeList.setLayoutManager(layoutManager);
        adapter = new CodeAdapter(getContext(), items, false);

        codeList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<CodeListItemResponse>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, CodeListItemResponse item, int position) {
                // Passes the tapped item itself to the detail screen.
                CodeDetailActivity.start(getActivity(),item);
            }
        });
    }

    public void updateSpanCount(int spanCount) {
        // layoutManager is set only in setupRecycler, so calls made before the views are built do
        // nothing; adapter is created in that same method and is non-null whenever this branch
        // runs.
        if (layoutManager != null) {
            layoutManager.setSpanCount(spanCount);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * EventBus刷新UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object object) {
        // Receives every object posted to EventBus, on the main thread; only an Integer equal to
        // ACTION_REFRESH is acted on, and all other events are ignored.
        if (object instanceof Integer) {
            int event = (int) object;

            if (event == MessageCodes.ACTION_REFRESH) {
                requestCodeList();
            }
        }
    }


    class CodeAdapter extends CommonBaseAdapter<CodeListItemResponse> {

        public CodeAdapter(Context context, List<CodeListItemResponse> datas, boolean isOpenLoadMore) {
            super(context, datas, isOpenLoadMore);
        }

        @Override
        protected void convert(BaseViewHolder holder, CodeListItemResponse item,
                               int position) {
            // Each cell shows the code and then the name in parentheses, e.g. code "X" and name
            // "Y" give "X(Y)"; Glide loads the picture from the item's URL into the cell's image
            // view.
            holder.setText(R.id.tv_code_item_value, item.getCode() + "(" + item.getName() + ")");
            ImageView mv = (ImageView) holder.getView(R.id.mv_code_item_pic);
            Glide.with(getActivity()).load(item.getImageUrl())
                    .into(mv);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.list_code_item;
        }
    }

    @OnClick({R.id.ibtn_letter_code_test, R.id.ibtn_letter_code_exercise, R.id.btn_fail_retry})
    protected void clickEvent(View view) {
        // Maps each of the three bound buttons to its action; the retry button reruns the same
        // list request with the current codeType.
        switch (view.getId()) {
            case R.id.ibtn_letter_code_test:
                CodePracticeSelectActivity.start(getActivity(), codeType);
                break;
            case R.id.ibtn_letter_code_exercise:
                CodeTestLevelSelectActivity.launch(getActivity(), codeType);
                break;
            case R.id.btn_fail_retry:
                requestCodeList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreateView so the destroyed fragment stops receiving refresh
        // events.
        EventBus.getDefault().unregister(this);
    }
}
