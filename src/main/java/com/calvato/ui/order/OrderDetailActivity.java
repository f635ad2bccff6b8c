/*
 * Shows one order's products and price footer. start passes the order id in the "order_id" extra,
 * and loadOrderDetail posts it together with the user id. On status 1 with data, the reply
 * replaces detail and message 0 goes to the main-thread handler. The handler fills the footer
 * texts and either builds the product adapter or swaps its data. Failure statuses and errors only
 * show toasts.
 */
package com.calvato.ui.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.calvato.R;
import com.calvato.adapter.listener.OnItemClickListener;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.adapter.recyclerviewAdapter.WrapContentLinearLayoutManager;
import com.calvato.common.constant.UserManager;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.imageLoader.glide.ImageLoaderManager;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.ui.order.bean.OrderDetailItemBean;
import com.calvato.ui.order.bean.OrderDetailRequest;
import com.calvato.ui.order.bean.OrderDetailResponse;
import com.calvato.util.ToastUtils;

import java.util.List;

import okhttp3.Call;

public class OrderDetailActivity extends BaseActivity {


    @BindView(R.id.tv_order_detail_list)
    RecyclerView list;
    @BindView(R.id.tv_order_detail_footer_full_price)
    TextView tvFullPrice;
    @BindView(R.id.tv_order_detail_footer_price)
    TextView tvPrice;
    @BindView(R.id.tv_order_detail_footer_id)
    TextView tvId;
    @BindView(R.id.tv_order_detail_footer_time)
    TextView tvTime;
    private OrderDetailActivity.OrderDetailAdapter adapter;

    /**
     * Starts as an empty response in loadOrderDetail and is replaced only by non-null server data,
     * so the handler never reads a null detail.
     */
    OrderDetailResponse<OrderDetailItemBean> detail;

    /**
     * The id travels in the "order_id" extra that loadOrderDetail reads.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        initList();
        loadOrderDetail();
    }

    private void loadOrderDetail() {

        String orderId = getIntent().getStringExtra("order_id");

        // detail is reset before the id check, so a missing id still leaves an empty detail in
        // place.
        detail = new OrderDetailResponse<>();
        // With no id no request is sent, and the views keep their layout defaults.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        OrderDetailRequest request = new OrderDetailRequest(orderId, UserManager.getUserId());
        NetworkManager.getInstance(App.getInstance()).postJson(request, new ResponseCallback<ResultObjectResponse<OrderDetailResponse<OrderDetailItemBean>>>(App.getAppContext()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors only show the network error text. The list and footer stay as they were.
                ToastUtils.show(App.getAppContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(ResultObjectResponse<OrderDetailResponse<OrderDetailItemBean>> response, int id) {
                if (response != null) {
                    try {
                        // Both status 1 and non-null data are required. Otherwise the server
                        // message is toasted through the handler.
                        if (response.getStatus() == 1 && response.getData() != null) {
                            detail = response.getData();
                            handler.sendEmptyMessage(0);
                        }else{
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(getContext(), response.getMessage(), Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.logError(e.getMessage());
                        // This toast is shown directly from the callback, not posted through the
                        // handler.
                        ToastUtils.show(getContext(), "获取数据失败", Toast.LENGTH_SHORT);
                    }

                }
            }
        });
    }



    private void initList() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));
        list.setLayoutManager(new WrapContentLinearLayoutManager(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }
    @SuppressLint("HandlerLeak")
    private
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception while filling the views is only printed, so the screen keeps whatever
            // was set before the failure.
            try {
                if (msg.what == 0) {
                    tvFullPrice.setText("\uffe5" + detail.getFeeFull());
                    tvPrice.setText("\uffe5" + detail.getFeePay());
                    tvId.setText(detail.getOrderCode());
                    tvTime.setText(detail.getPayTime());
                    // The first result builds the adapter over the product list. Later results
                    // replace the rows through setNewData.
                    if (adapter == null) {
                        adapter = new OrderDetailActivity.OrderDetailAdapter(OrderDetailActivity.this, detail.getProductList(), true);
                        // The click handler is empty, so tapping a product does nothing.
                        adapter.setOnItemClickListener(new OnItemClickListener<OrderDetailItemBean>() {
                            @Override
                            public void onItemClick(BaseViewHolder viewHolder, OrderDetailItemBean data, int position) {


                            }
                        });

                        list.setAdapter(adapter);
                        return;
                    }
                    adapter.setNewData(detail.getProductList());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private class OrderDetailAdapter extends CommonBaseAdapter<OrderDetailItemBean> {


        public OrderDetailAdapter(Context context, List<OrderDetailItemBean> data, boolean hasStableIds) {
            super(context, data, hasStableIds);
        }

        @Override
        protected void convert(BaseViewHolder holder, OrderDetailItemBean item, int position) {
            // Each row shows the product name, its type name and its cover image.
            holder.setText(R.id.tv_order_detail_title, item.getName());
            holder.setText(R.id.tv_order_detail_version, item.getTypeName());
            ImageView imageView = (ImageView) holder.getView(R.id.img_order_detail_img);
            ImageLoaderManager.newConfigBuilder(App.getAppContext()).load(item.getCover()).showInto(imageView);

        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.list_order_detail_item;
        }
    }

}
