/*
 * Shows the signed-in user's orders in a pull-to-refresh list. initData prepares the list, then
 * loadOrders posts the request. A successful reply refills the shared orders list and sends
 * message 0. The main-thread handler then builds the adapter on the first load and only notifies
 * it afterwards, and the spinner stops 400 ms later. Tapping an order opens OrderDetailActivity
 * with the order's id.
 */
package com.calvato.ui.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.calvato.ui.order.bean.MyOrderRequest;
import com.calvato.ui.order.bean.MyOrderResponse;
import com.calvato.util.ToastUtils;
import com.calvato.util.ViewHelper;
import com.calvato.widget.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyOrderActivity extends BaseActivity {
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    @BindView(R.id.rv_my_order_list)
    RecyclerView list;
    @BindView(R.id.sfl_my_order_refresh)
    SwipeRefreshLayout refresh;
    /**
     * The same instance is handed to the adapter, so each refresh clears and refills it instead of
     * replacing it, and the adapter sees the new rows.
     */
    private List<MyOrderResponse> orders;
    private MyOrderActivity.MyOrderAdapter adapter;
    /**
     * Set by onRefresh so that repeated pulls do not stack requests. Every response and error path
     * resets it.
     */
    private boolean loading;
    @Override
    protected void initData() {
        initList();
        loadOrders();
    }

    /**
     * Shows the spinner and posts the order request for the current user id. orders is created
     * once, since the adapter keeps that list.
     */
    private void loadOrders() {
        refresh.setRefreshing(true);
        if (orders == null) orders = new ArrayList<>();
        MyOrderRequest request = new MyOrderRequest(UserManager.getUserId());
        NetworkManager.getInstance(App.getInstance()).postJson(request, new ResponseCallback<ResultResponse<MyOrderResponse>>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(e.getMessage());
                refresh.setRefreshing(false);
                // The toast uses the application context and shows a fixed failure text.
                loading = false;
                ToastUtils.show(App.getAppContext(), "数据获取失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(ResultResponse<MyOrderResponse> response, int id) {
                if (response != null) {
                    try {
                        // Only status 1 counts as success. Any other status stops the spinner and
                        // shows the server's message.
                        if (response.getStatus() == 1) {
                            // Clearing before addAll means a refresh replaces the rows rather than
                            // appending. A null data list makes addAll throw, and the catch then
                            // stops the spinner and shows a toast.
                            orders.clear();
                            orders.addAll(response.getData());
                            onOrdersLoaded();
                        } else {
                            refresh.setRefreshing(false);
                            ToastUtils.show(MyOrderActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.logError(e.getMessage());
                        refresh.setRefreshing(false);
                        ToastUtils.show(MyOrderActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                    } finally {
                        loading = false;
                    }

                } else {
                    // A null response only stops the spinner and shows no message.
                    refresh.setRefreshing(false);
                }
                // Reached for every response, a null one included.
                loading = false;
            }
        });
    }

    /**
     * Must run before loadOrders, which uses refresh and expects the list to have its layout
     * manager.
     */
    private void initList() {
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulls made while a load is running only show the spinner and start no second
                // request.
                if (!loading) {
                    loading = true;
                    loadOrders();
                }
            }
        };
        refresh.setOnRefreshListener(refreshListener);
        refresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));

        // Must be set before the handler attaches the adapter.
        list.setLayoutManager(new WrapContentLinearLayoutManager(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    private void onOrdersLoaded() {
        loading = false;
        // The adapter work is routed through the handler. The spinner is kept for 400 ms longer
        // before it is hidden.
        handler.sendEmptyMessage(0);
        list.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(false);
            }
        }, 400);
    }

    /**
     * Bound to the main looper, so the adapter is created and notified on the UI thread whatever
     * thread delivers the response.
     */
    @SuppressLint("HandlerLeak")
    private
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0 is the only message this handler acts on.
            if (msg.what == 0) {
                // The first successful load builds and configures the adapter. Later loads only
                // call notifyDataSetChanged, because the adapter already holds the orders list.
                if (adapter == null) {
                    adapter = new MyOrderActivity.MyOrderAdapter(MyOrderActivity.this, orders, true);
                    View emptyView = RecyclerViewUtil.inflate(MyOrderActivity.this, R.layout.layout_emptyview, (ViewGroup) list.getRootView(), false);
                    ViewHelper.setImageResource(emptyView, R.id.iv_empty_icon, R.drawable.ic_empty_order);
                    ViewHelper.setText(emptyView, R.id.tv_empty_tip, getResources().getString(R.string.order_empty_tip));
                    adapter.setEmptyView(emptyView);
                    adapter.setEndFooter(RecyclerViewUtil.createLoadingFooter(MyOrderActivity.this, LoadingFooter.LoadingState.TheEnd));
                    adapter.setErrorFooter(RecyclerViewUtil.createLoadingFooter(MyOrderActivity.this, LoadingFooter.LoadingState.NetWorkError));
                    adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(boolean isReload) {
                            // Load-more passes back the same orders list, and no further page is
                            // requested.
                            adapter.setLoadMoreData(orders);
                        }
                    });
                    adapter.setOnItemClickListener(new OnItemClickListener<MyOrderResponse>() {
                        @Override
                        public void onItemClick(BaseViewHolder viewHolder, MyOrderResponse data, int position) {
                            // The order id travels in the extra that OrderDetailActivity.start
                            // sets.
                            OrderDetailActivity.start(MyOrderActivity.this, data.getId());
                        }
                    });
                    list.setAdapter(adapter);
                    return;
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    private class MyOrderAdapter extends CommonBaseAdapter<MyOrderResponse> {

        public MyOrderAdapter(Context context, List<MyOrderResponse> data, boolean hasStableIds) {
            super(context, data, hasStableIds);
        }

        @Override
        protected void convert(BaseViewHolder holder, MyOrderResponse item, int position) {
            ((TextView) holder.getView(R.id.tv_order_market_price)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

            ImageView imageView = (ImageView) holder.getView(R.id.iv_learn_img);
            ImageLoaderManager.newConfigBuilder(App.getAppContext()).load(item.getOrderCover()).showInto(imageView);
            holder.setText(R.id.tv_learn_title, item.getOrderName());
            // The fee values are appended as they come, without any number formatting.
            holder.setText(R.id.tv_order_real_price, "\uffe5" + item.getFeePay());
            holder.setText(R.id.tv_order_market_price, "\uffe5" + item.getFeeFull());
            // The text is set even when there is no type name, so a recycled holder does not keep
            // the previous row's version.
            if(TextUtils.isEmpty(item.getOrderTypeName())){
                holder.setText(R.id.tv_order_version,"");
            }else {
                holder.setText(R.id.tv_order_version,"版本:"+item.getOrderTypeName());
            }

        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.list_order_item;
        }
    }

}
