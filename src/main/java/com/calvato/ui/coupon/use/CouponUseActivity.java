/*
 * Loads the usable coupons for the course in the COURSE_ID extra once in initData, and returns the
 * user's choice to the calling screen. requestCouponList posts a USEFUL CouponListRequest carrying
 * the course id. Status 1 refills couponList and the empty text, other statuses toast the server's
 * message, and a network error logs and toasts. Every way out of the choice goes through
 * chooseCoupon, which sets the result and finishes: a row's 使用 button passes its coupon, and the
 * not-use text passes null.
 */
package com.calvato.ui.coupon.use;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.constant.CouponEnums;
import com.calvato.common.constant.UserManager;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.CouponModel;
import com.calvato.model.response.ResultResponse;
import com.calvato.ui.coupon.bean.CouponListRequest;
import com.calvato.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Picks one of the usable coupons that fit the course in the COURSE_ID extra, at checkout.
 * Started for result; it answers RESULT_COUPON with the chosen CouponModel under COUPON, or with
 * none when the user takes no coupon.
 */
public class CouponUseActivity extends BaseActivity {

    /**
     * The result code SubmitOrderActivity checks for.
     */
    private static final int RESULT_COUPON = 101;

    private TextView emptyView;
    /**
     * Refilled in place by each successful response and read by the adapter by position.
     */
    private List<CouponModel> couponList = new ArrayList<>();
    private CouponUseAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_use;
    }

    @Override
    protected void initData() {
        emptyView = (TextView) findViewById(R.id.tv_coupon_use_empty);
        adapter = new CouponUseAdapter();
        ((ListView) findViewById(R.id.lv_coupon_use)).setAdapter(adapter);
        findViewById(R.id.tv_coupon_not_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taking no coupon still answers with RESULT_COUPON, not a cancel.
                chooseCoupon(null);
            }
        });
        requestCouponList();
    }

    private void requestCouponList() {
        CouponListRequest request = new CouponListRequest(UserManager.getUserId(), CouponEnums.CouponListType.USEFUL.ordinal());
        // A missing extra leaves courseId null, the same as never calling setCourseId.
        request.setCourseId(getIntent().getStringExtra(CacheKey.COURSE_ID.name()));

        NetworkManager.getInstance(App.getInstance()).postJson(request, new ResponseCallback<ResultResponse<CouponModel>>(this, "可用优惠券") {

            @Override
            public void onResponse(ResultResponse<CouponModel> response, int id) {
                // Only status 1 replaces the list; otherwise what was shown stays.
                if (response != null && response.getStatus() == 1) {
                    couponList.clear();
                    if (response.getData() != null) {
                        couponList.addAll(response.getData());
                    }
                    emptyView.setVisibility(couponList.size() == 0 ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();
                } else if (response != null) {
                    ToastUtils.show(getContext(), response.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, e.getMessage());
                ToastUtils.show(getContext(), "数据获取失败");
            }
        });
    }

    /**
     * A null coupon tells the order screen to drop any coupon chosen before.
     */
    private void chooseCoupon(CouponModel coupon) {
        Intent data = new Intent();
        // The coupon travels as an extra under COUPON, so CouponModel must be Serializable or
        // Parcelable for putExtra to accept it.
        data.putExtra(CacheKey.COUPON.name(), coupon);
        // The caller must check for RESULT_COUPON rather than RESULT_OK; finish returns to it
        // right away.
        setResult(RESULT_COUPON, data);
        finish();
    }

    private class CouponUseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return couponList.size();
        }

        @Override
        public Object getItem(int position) {
            return couponList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(CouponUseActivity.this, R.layout.list_coupon_item, null);
            }
            final CouponModel coupon = couponList.get(position);
            convertView.findViewById(R.id.iv_coupon_item_status).setVisibility(View.GONE);
            // Here the flag image is shown, while the history list hides it; both lists hide the
            // status image.
            convertView.findViewById(R.id.iv_coupon_item_flag).setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.tv_coupon_title)).setText(coupon.getName());
            ((TextView) convertView.findViewById(R.id.tv_coupon_price)).setText("" + (int) coupon.getPrice());
            ((TextView) convertView.findViewById(R.id.tv_coupon_expire_time)).setText(coupon.getEndDate() + "到期");
            ((TextView) convertView.findViewById(R.id.tv_coupon_tip)).setText("一次只能使用一张优惠券");
            Button useButton = (Button) convertView.findViewById(R.id.btn_coupon_item_ok);
            useButton.setVisibility(View.VISIBLE);
            // Text and listener are set on every bind, so a reused row always picks the coupon at
            // its own position.
            useButton.setText("使用");
            // coupon is final, so the listener keeps the coupon bound to this row until the row is
            // bound again.
            useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseCoupon(coupon);
                }
            });
            return convertView;
        }
    }
}
