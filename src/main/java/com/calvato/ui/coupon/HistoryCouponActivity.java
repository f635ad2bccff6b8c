/*
 * Fetches the user's used and expired coupons once in initData and shows them in a ListView.
 * requestCouponList posts a CouponListRequest of the HISTORY type. A status of 1 refills
 * couponList and toggles the empty text, another status shows the server's message, and a network
 * error logs and shows a toast. Each row uses the shared coupon layout, builds a tip from the
 * grade and subject, and shows the status label on a disabled button.
 */
package com.calvato.ui.coupon;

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
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.response.ResultResponse;
import com.calvato.ui.coupon.bean.CouponItemResponse;
import com.calvato.ui.coupon.bean.CouponListRequest;
import com.calvato.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Used and expired coupons: the HISTORY list, shown in the coupon list's rows with the status on
 * a disabled button.
 */
public class HistoryCouponActivity extends BaseActivity {

    private TextView emptyView;
    private List<CouponItemResponse> couponList = new ArrayList<>();
    private HistoryCouponAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_coupon;
    }

    @Override
    protected void initData() {
        emptyView = (TextView) findViewById(R.id.tv_history_coupon_empty);
        adapter = new HistoryCouponAdapter();
        ((ListView) findViewById(R.id.lv_history_coupon)).setAdapter(adapter);
        requestCouponList();
    }

    private void requestCouponList() {
        // The list type is sent as the enum's ordinal, so reordering CouponListType changes the
        // value sent.
        CouponListRequest request = new CouponListRequest(UserManager.getUserId(), CouponEnums.CouponListType.HISTORY.ordinal());

        NetworkManager.getInstance(App.getInstance()).postJson(request, new ResponseCallback<ResultResponse<CouponItemResponse>>(this, "历史优惠券") {

            @Override
            public void onResponse(ResultResponse<CouponItemResponse> response, int id) {
                // Only status 1 counts as success; on any other status the old list stays on
                // screen.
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

    private class HistoryCouponAdapter extends BaseAdapter {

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
                convertView = View.inflate(HistoryCouponActivity.this, R.layout.list_coupon_item, null);
            }
            CouponItemResponse item = couponList.get(position);
            // Both images are hidden in this list; together with the disabled button, rows offer
            // no action.
            convertView.findViewById(R.id.iv_coupon_item_status).setVisibility(View.GONE);
            convertView.findViewById(R.id.iv_coupon_item_flag).setVisibility(View.GONE);
            ((TextView) convertView.findViewById(R.id.tv_coupon_title)).setText(item.getName());
            ((TextView) convertView.findViewById(R.id.tv_coupon_price)).setText("" + (int) item.getPrice());
            ((TextView) convertView.findViewById(R.id.tv_coupon_expire_time)).setText(item.getEndDate() + "到期");
            // Same tip as in the usable list: grade by ordinal, subject by code.
            String tip = "仅供魔法记忆";
            // gradeType is compared with each GradeType ordinal, skipping DEFAULT, and a match
            // appends that grade's label; a value with no match adds nothing to the tip.
            for (CouponEnums.GradeType grade : CouponEnums.GradeType.values()) {
                if (grade != CouponEnums.GradeType.DEFAULT && item.getGradeType() == grade.ordinal()) {
                    tip += grade.getLabel();
                }
            }
            // Subjects are matched by the enum's code string, unlike grades, which go by ordinal.
            for (CouponEnums.SubjectType subject : CouponEnums.SubjectType.values()) {
                if (subject.getCode().equals(item.getSubject())) {
                    tip += subject.getLabel();
                }
            }
            ((TextView) convertView.findViewById(R.id.tv_coupon_tip)).setText(tip + "同步课程使用，一次只能使用一张优惠券");
            // Stays empty when couponStatus matches no CouponStatus ordinal, so the button then
            // shows no text.
            String status = "";
            for (CouponEnums.CouponStatus couponStatus : CouponEnums.CouponStatus.values()) {
                if (item.getCouponStatus() == couponStatus.ordinal()) {
                    status = couponStatus.getLabel();
                }
            }
            Button statusButton = (Button) convertView.findViewById(R.id.btn_coupon_item_ok);
            statusButton.setVisibility(View.VISIBLE);
            // Disabled so the status reads as a label; visibility and enabled state are set on
            // every bind because the row may be reused.
            statusButton.setEnabled(false);
            statusButton.setText(status);
            return convertView;
        }
    }
}
