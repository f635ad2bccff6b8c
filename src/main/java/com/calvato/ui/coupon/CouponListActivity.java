/*
 * Shows the signed-in user's usable coupons in a pull-to-refresh list and lets the user redeem a
 * code to add a coupon. initData builds the list together with its search header, end footer and
 * empty view, then calls requestCouponList. On success that call refills couponList, the list
 * handed to the adapter, and calls refreshList. refreshList goes through listHandler on the main
 * looper to either notify the adapter or show the empty view, then stops the spinner 400 ms later.
 * The swipe listener and every request callback share the isRequesting flag, so a pull while it is
 * set starts no second request. A successful redemption through addCoupon reloads the list.
 */
package com.calvato.ui.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.calvato.R;
import com.calvato.adapter.listener.OnItemClickListener;
import com.calvato.adapter.listener.OnLoadMoreListener;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.adapter.recyclerviewAdapter.WrapContentLinearLayoutManager;
import com.calvato.common.constant.CouponEnums;
import com.calvato.common.constant.UserManager;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.RecyclerViewUtil;
import com.calvato.configs.App;
import com.calvato.model.response.ResultResponse;
import com.calvato.ui.coupon.bean.AddCouponRequest;
import com.calvato.ui.coupon.bean.CouponItemResponse;
import com.calvato.ui.coupon.bean.CouponListRequest;
import com.calvato.ui.main.MainActivity;
import com.calvato.util.CustomToast;
import com.calvato.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 优惠券列表
 */
public class CouponListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set by CouponListActivity_ViewBinding from the view with this id; it is null again after
     * unbind.
     */
    @BindView(R.id.rv_coupon_list)
    RecyclerView list;
    @BindView(R.id.sfl_coupon_refresh)
    SwipeRefreshLayout refreshLayout;
    private CouponListRecyclerViewAdapter adapter;
    /**
     * Created in initView and passed to the adapter. requestCouponList refills this same instance
     * with clear and addAll instead of assigning a new list.
     */
    List<CouponItemResponse> couponList;
    /**
     * Set to true only by the swipe listener before it starts a request. Every response and error
     * path sets it back to false, so the next pull is accepted. The first load from initData does
     * not set it.
     */
    private boolean isRequesting;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Inflated once in initView with its own code input and button. It is handed to the adapter
     * only when a load returns no coupons.
     */
    private View emptyView;

    public static void start(Context context) {
        Intent starter = new Intent(context, CouponListActivity.class);
        context.startActivity(starter);
    }

    /**
     * Sends the entered code with the user id to a fixed URL. On status 1 it reloads the whole
     * list and shows a centered custom toast. Any other status shows the server's message, and a
     * null response does nothing. It does not touch isRequesting; the reload it starts turns the
     * spinner on.
     */
    protected void addCoupon(String code) {
        String url = "https://api.coupon.example/mobileApi/api/mine/coupon/add";//链接地址
        AddCouponRequest request = new AddCouponRequest(UserManager.getUserId(), code);

        NetworkManager.getInstance(App.getInstance()).postJsonToUrl(url, request, new ResponseCallback<ResultResponse<CouponItemResponse>>(CouponListActivity.this, url) {

            @Override
            public void onResponse(ResultResponse<CouponItemResponse> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(e.getMessage());
                ToastUtils.showToast(CouponListActivity.this, "数据获取失败", Toast.LENGTH_SHORT);
            }

            // Any exception raised while handling the response, including one from
            // requestCouponList or the toast, is caught here and reported with a generic toast.
            public void handleResponse(ResultResponse<CouponItemResponse> response, int id) {
                if (response != null) {
                    try {
                        if (response.getStatus() == 1) {
                            requestCouponList();
                            CustomToast.getInstance().make(CouponListActivity.this, R.layout.toast_custom_view, "兑换成功", Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
                        } else {
                            ToastUtils.showToast(CouponListActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.logError(e.getMessage());
                        ToastUtils.showToast(CouponListActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Must run before the request, because initView creates couponList and the adapter that
        // the response handler fills.
        initView();

        requestCouponList();
    }

    private void requestCouponList() {
        // Turned off directly in onError or a failed response, or 400 ms after a successful load in refreshList.
        refreshLayout.setRefreshing(true);
        // Sends the ordinal of USEFUL, so the value sent to the server depends on the declaration
        // order of CouponListType. Reordering those constants changes the request.
        CouponListRequest request = new CouponListRequest(UserManager.getUserId(), CouponEnums.CouponListType.USEFUL.ordinal());

        // Uses postJson without a URL and an application-context callback, unlike addCoupon, which
        // passes an explicit URL.
        NetworkManager.getInstance(App.getInstance()).postJson(request, new ResponseCallback<ResultResponse<CouponItemResponse>>(App.getAppContext()) {

            @Override
            public void onResponse(ResultResponse<CouponItemResponse> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(e.getMessage());
                isRequesting = false;
                refreshLayout.setRefreshing(false);
                ToastUtils.showToast(CouponListActivity.this, "数据获取失败", Toast.LENGTH_SHORT);
            }

            // Status 1 replaces the list contents with getData() and lets refreshList stop the
            // spinner later. Any other status stops the spinner at once and shows the message. A
            // null response just stops the spinner. isRequesting is cleared on all of these paths.
            public void handleResponse(ResultResponse<CouponItemResponse> response, int id) {
                if (response != null) {
                    try {
                        if (response.getStatus() == 1) {
                            couponList.clear();
                            // If getData() returns null, addAll throws after clear has already
                            // emptied the list, and the catch below stops the spinner.
                            couponList.addAll(response.getData());
                            refreshList();
                        } else {
                            refreshLayout.setRefreshing(false);
                            ToastUtils.showToast(CouponListActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.logError(e.getMessage());
                        refreshLayout.setRefreshing(false);
                        ToastUtils.showToast(CouponListActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                    } finally {
                        isRequesting = false;
                    }
                } else {
                    refreshLayout.setRefreshing(false);
                }
                isRequesting = false;
            }
        });
    }

    private void initView() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // Pulls that arrive while isRequesting is true are ignored. The spinner the pull showed
        // then stays until the running request's callback turns it off.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isRequesting) {
                    isRequesting = true;

                    requestCouponList();
                }
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener);

        // Has to exist before the adapter is built on it.
        couponList = new ArrayList<>();
        list.setLayoutManager(new WrapContentLinearLayoutManager(this));
        adapter = new CouponListRecyclerViewAdapter(this, couponList, true);

        //有用优惠券列表为空时的提示信息
        emptyView = RecyclerViewUtil.inflate(this, R.layout.layout_coupon_emptyview, list, false);
        // Opens HistoryCouponActivity through this activity's onClick(View).
        emptyView.findViewById(R.id.tv_coupon_look_invalid_tip).setOnClickListener(this);
        // The empty view and the search header reuse the same ids. Because each lookup runs on its
        // own inflated root, each finds its own input and button.
        Button okButton = emptyView.findViewById(R.id.btn_coupon_search_ok);
        EditText searchInput = emptyView.findViewById(R.id.et_coupon_search_input);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int action, KeyEvent event) {
                // Returning true consumes every keyboard action, so the action key submits
                // nothing; redeeming happens only through the button.
                return true;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.logInfo("textChange", s.toString());
                // Any non-empty text enables the button, including text made only of spaces.
                if (s.length() > 0) {
                    okButton.setEnabled(true);
                } else {
                    okButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw text is sent without trimming.
                addCoupon(searchInput.getText().toString());
            }
        });

        //加载更多和无网络时的样式
        adapter.setLoadingFooter(R.layout.common_list_footer_loading);
        adapter.setErrorFooter(R.layout.common_list_footer_network_error);

        //加入兑换码搜索框
        View searchView = LayoutInflater.from(CouponListActivity.this).inflate(R.layout.header_coupon_search_item, list, false);
        Button btnOk = searchView.findViewById(R.id.btn_coupon_search_ok);
        EditText etInput = searchView.findViewById(R.id.et_coupon_search_input);

        // Like the empty view's input, this consumes keyboard actions, so only btnOk trigges a
        // redemption.
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int action, KeyEvent event) {
                return true;
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.logInfo("textChange", s.toString());
                if (s.length() > 0) {
                    btnOk.setEnabled(true);
                } else {
                    btnOk.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCoupon(etInput.getText().toString());
            }
        });
        adapter.addHeader(searchView);

        //加入底部查看历史优惠券提示
        View footerView = LayoutInflater.from(CouponListActivity.this).inflate(R.layout.common_list_footer_end, list, false);
        TextView endTip = footerView.findViewById(R.id.loading_text);
        endTip.setText("没有更多了~");
        // Registered before the link is configured. The same footer view object is changed below,
        // so the order does not matter.
        adapter.setFooterView(footerView);
        TextView btnLook = footerView.findViewById(R.id.loading_link01);
        btnLook.setVisibility(View.VISIBLE);
        btnLook.setText("查看历史优惠券");
        btnLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CouponListActivity.this, HistoryCouponActivity.class));
            }
        });

        // No further page is ever requested: each load-more call just ends loading 500 ms later.
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(boolean isReload) {
                // A Handler created with no looper uses the current thread's looper, which is the
                // main thread when this callback runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.loadEnd();
                    }
                }, 500);
            }
        });

        adapter.setOnItemClickListener(R.id.btn_coupon_item_ok, new OnItemClickListener<CouponItemResponse>() {
            @Override
            public void onItemClick(BaseViewHolder holder, CouponItemResponse data, int position) {
                // Every item's button opens MainActivity with 1, whatever coupon was tapped.
                MainActivity.start(CouponListActivity.this, 1);
            }
        });

        list.setAdapter(adapter);
    }

    /**
     * Bound to the main looper, so the adapter is changed on the UI thread wherever refreshList is
     * called from. It acts only on message 0.
     */
    private Handler listHandler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                // A non-empty list redraws the rows. An empty one makes the adapter show
                // emptyView, with its code input, instead of rows.
                if (couponList.size() > 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setEmptyView(emptyView);
                }
            }
        }

    };

    /**
     * The 400 ms delay keeps the spinner visible briefly after the rows are updated. The flag is
     * cleared at once, so a new pull may start while the spinner is still showing.
     */
    private void refreshList() {
        listHandler.sendEmptyMessage(0);

        list.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 400);
        isRequesting = false;
    }

    @Override
    public void onClick(View view) {
        //查看无效优惠券
        if (view.getId() == R.id.tv_coupon_look_invalid_tip) {
            startActivity(new Intent(CouponListActivity.this, HistoryCouponActivity.class));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_list;
    }

    /**
     * An inner, non-static class, so loadEnd can reach the activity's list and adapter fields.
     */
    public class CouponListRecyclerViewAdapter extends CommonBaseAdapter<CouponItemResponse> {

        public CouponListRecyclerViewAdapter(Context context, List<CouponItemResponse> data, boolean openLoadAnimation) {
            super(context, data, openLoadAnimation);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.list_coupon_item;
        }

        @Override
        protected void convert(BaseViewHolder holder, final CouponItemResponse item, final int position) {
            try {
                holder.getView(R.id.btn_coupon_item_ok).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_coupon_item_status).setVisibility(View.GONE);
                holder.getView(R.id.iv_coupon_item_flag).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_coupon_title, item.getName());
                holder.setText(R.id.tv_coupon_price, "" + (int) item.getPrice());
                holder.setText(R.id.tv_coupon_expire_time, item.getEndDate() + "到期");
                String tip = "仅供魔法记忆";
                // Grade and status are compared with enum ordinals. Subject is compared through
                // each enum's code with equals, so a null subject matches nothing.
                if (item.getGradeType() == CouponEnums.GradeType.PRIMARY.ordinal()) {
                    tip += CouponEnums.GradeType.PRIMARY.getLabel();
                } else if (item.getGradeType() == CouponEnums.GradeType.MIDDLE.ordinal()) {
                    tip += CouponEnums.GradeType.MIDDLE.getLabel();
                } else if (item.getGradeType() == CouponEnums.GradeType.HIGH.ordinal()) {
                    tip += CouponEnums.GradeType.HIGH.getLabel();
                }
                if (CouponEnums.SubjectType.CHINESE.getCode().equals(item.getSubject())) {
                    tip += CouponEnums.SubjectType.CHINESE.getLabel();
                } else if (CouponEnums.SubjectType.ENGLISH.getCode().equals(item.getSubject())) {
                    tip += CouponEnums.SubjectType.ENGLISH.getLabel();
                } else if (CouponEnums.SubjectType.MATH.getCode().equals(item.getSubject())) {
                    tip += CouponEnums.SubjectType.MATH.getLabel();
                }
                holder.setText(R.id.tv_coupon_tip, tip + "同步课程使用，一次只能使用一张优惠券");
                String status = "";
                if (item.getCouponStatus() == CouponEnums.CouponStatus.NORMAL.ordinal()) {
                    status = CouponEnums.CouponStatus.NORMAL.getLabel();
                } else if (item.getCouponStatus() == CouponEnums.CouponStatus.USED.ordinal()) {
                    status = CouponEnums.CouponStatus.USED.getLabel();
                } else if (item.getCouponStatus() == CouponEnums.CouponStatus.EXPIRED.ordinal()) {
                    status = CouponEnums.CouponStatus.EXPIRED.getLabel();
                }
                ((Button) holder.getView(R.id.btn_coupon_item_ok)).setText(status);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logError(e.getMessage());
            }
        }

        @Override
        public void loadEnd() {
            super.loadEnd();

            // keep the list scrolled to the end when it was already there
            if (RecyclerViewUtil.isAtBottom(list)) {
                // Posting the scroll runs it after the current pass. getItemCount() - 1 is the
                // adapter's last position.
                list.post(new Runnable() {
                    @Override
                    public void run() {
                        list.scrollToPosition(adapter.getItemCount() - 1);
                    }
                });
            }

        }

    }

}
