/*
 * Shows the confirm-order screen for one course and sends the order on. initData reads the course
 * id and asks SubmitOrderPresenter for the order, which comes back through showCourseOrder and
 * fills the views and courseOrder. The coupon row opens CouponUseActivity, whose result sets
 * couponId and recomputes the discount and final price. The confirm button sends the course id and
 * couponId to the presenter, and onOrderConfirmed opens OrderPayActivity with the confirmed order.
 * Both buttons stay inert until showCourseOrder has set busy.
 */
package com.calvato.ui.order.submit;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.base.BaseTitleBar;
import com.calvato.common.imageLoader.glide.ImageLoaderManager;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.model.CouponModel;
import com.calvato.model.CourseOrderModel;
import com.calvato.model.OrderConfirmModel;
import com.calvato.ui.coupon.use.CouponUseActivity;
import com.calvato.ui.order.pay.OrderPayActivity;
import com.calvato.ui.widget.RoundImageView;
import com.calvato.util.ToastUtils;

/**
 * 确认订单界面
 */

public class SubmitOrderActivity extends BaseActivity implements SubmitOrderView {

    @BindView(R.id.titleBar)
    BaseTitleBar          mTitleBar;
    @BindView(R.id.riv_course_cover)
    RoundImageView        mCoverIV;
    @BindView(R.id.tv_course_name)
    TextView              mNameTv;
    @BindView(R.id.tv_course_version)
    TextView              mVersionTv;
    @BindView(R.id.tv_full_price)
    TextView              mFullPriceTV;
    @BindView(R.id.tv_coupon_total)
    TextView              mCouponTV;
    @BindView(R.id.tv_price)
    TextView              mPriceTV;
    @BindView(R.id.tv_benefit)
    TextView              mBenefit;
    SubmitOrderPresenter  presenter;
    /**
     * Set only in showCourseOrder; both click branches dereference it and depend on the busy check
     * to run after it is set.
     */
    CourseOrderModel      courseOrder;
    /**
     * Stays null until a coupon result arrives, then holds the chosen coupon id, or "" when the
     * coupon is cleared; submitOrder gets it as is.
     */
    String                couponId;

    @Override
    protected void initData() {

        mTitleBar.setTitle("提交订单");

        presenter = new SubmitOrderPresenter(this, this);
        // If the extra is missing, courseId is null and is still sent to the presenter.
        String courseId = this.getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        presenter.loadUnsubmittedOrder(courseId);

    }

    @OnClick({R.id.ll_coupon, R.id.tv_confirm})
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ll_coupon://优惠券
                // busy turns true only in showCourseOrder with a non-null model, so taps before
                // the order has loaded are ignored and courseOrder is non-null below.
                if (!busy) {return;}
                Intent intent = new Intent(this, CouponUseActivity.class);
                intent.putExtra(CacheKey.COURSE_ID.name(), this.courseOrder.getId());
                // Request code 100 is the one onActivityResult checks.
                startActivityForResult(intent, 100);
                break;

            case R.id.tv_confirm://确认订单
                if (!busy) {return;}
                presenter.submitOrder(this.courseOrder.getId(), this.couponId);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 101 for request 100 changes the coupon; any other result leaves the
        // coupon, prices and couponId unchanged.
        if (requestCode == 100 && resultCode == 101) {
            CouponModel model = (CouponModel) data.getSerializableExtra(CacheKey.COUPON.name());
            if (model != null) {
                this.couponId = model.getId();
                mCouponTV.setText("-￥" + model.getPrice());

                // Prices are scaled by 1000 before adding and subtracting, then divided back; with
                // coupon 10, full price 99.9 and price 79.9, benefit is (10000 + 99900 - 79900) /
                // 1000 = 30.0.
                double benefit = (model.getPrice() * 1000.0 + this.courseOrder.getFullPrice() * 1000.0
                        - this.courseOrder.getPrice() * 1000.0) / 1000.0;
                mBenefit.setText("已优惠￥" + benefit);

                // Same example: (79900 - 10000) / 1000 = 69.9 shown as the payable price.
                double finalPrice = (this.courseOrder.getPrice() * 1000.0 - model.getPrice() * 1000.0) / 1000.0;
                mPriceTV.setText("￥" + finalPrice);
            } else {
                // A result with no coupon resets couponId to "" and restores the undiscounted
                // benefit and price shown by showCourseOrder.
                this.couponId = "";
                mCouponTV.setText("");
                mBenefit.setText("已优惠￥" + (this.courseOrder.getFullPrice() - this.courseOrder.getPrice()));
                mPriceTV.setText("￥" + this.courseOrder.getPrice());
            }
        }
    }

    @Override
    public void showCourseOrder(CourseOrderModel model) {

        if (model == null) {
            return;
        }

        // From here on the coupon and confirm buttons respond.
        busy = true;
        this.courseOrder = model;
        ImageLoaderManager.newConfigBuilder(this)
                          .url(this.courseOrder.getCover())
                          .placeholder(R.color.place_holder_color)
                          .loadMode(2)
                          .into(mCoverIV);
        mNameTv.setText(this.courseOrder.getName());
        // An empty or null version hides the version line instead of showing an empty label.
        if (TextUtils.isEmpty(this.courseOrder.getVersion())) {
            mVersionTv.setVisibility(View.GONE);
        } else {
            mVersionTv.setText("版本：" + this.courseOrder.getVersion());
        }
        mFullPriceTV.setText("原价￥" + this.courseOrder.getFullPrice());
        mPriceTV.setText("￥" + this.courseOrder.getPrice());

        // For full price 99.9 and price 79.9 this gives (99900 - 79900) / 1000 = 20.0.
        double benefit = (this.courseOrder.getFullPrice() * 1000.0 - this.courseOrder
                .getPrice() * 1000.0) / 1000.0;
        mBenefit.setText("已优惠￥" + benefit);

    }

    @Override
    public void onOrderConfirmed(OrderConfirmModel model) {

        // A null model is how the presenter reports both network errors and unsuccessful
        // responses.
        if (model == null) {
            ToastUtils.show(this, "订单确认失败，请重试");
            return;
        }
        // The cover comes from the loaded course order so the pay screen can show it.
        model.setCover(this.courseOrder.getCover());

        Intent intent = new Intent(this, OrderPayActivity.class);
        intent.putExtra(CacheKey.PAY_ORDER.name(), model);
        startActivity(intent);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sumbit_order;
    }

    /**
     * Fixed three-row adapter that inflates the item layout once per recycled view and binds no
     * data.
     */
    class CourseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(SubmitOrderActivity.this.getApplicationContext())
                                            .inflate(R.layout.layout_submit_order_unit_item,
                                                     parent, false);
            }
            LogUtil.logError("SyncCourseFragment", "CourseAdapter getView");

            return convertView;
        }
    }

}
