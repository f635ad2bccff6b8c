/*
 * Shows a confirmed order passed in the intent and pays for it. initData fills in the price,
 * discount, cover, name and version from the OrderConfirmModel extra and creates the
 * PrePayRequester. The pay button asks the requester for pre-pay data with a pay-type code, and
 * onPrePayResult starts the Alipay or WeChat payment. A WeChat BaseResp arriving over EventBus
 * opens the success screen or shows a dialog, so the activity stays registered on the bus from
 * initData until onDestroy.
 */
package com.calvato.ui.order.pay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.base.BaseTitleBar;
import com.calvato.common.imageLoader.glide.ImageLoaderManager;
import com.calvato.common.util.CacheKey;
import com.calvato.model.OrderConfirmModel;
import com.calvato.model.PrePayModel;
import com.calvato.ui.order.success.OrderSuccActivity;
import com.calvato.ui.widget.RoundImageView;
import com.calvato.util.WxPayUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPayActivity extends BaseActivity implements PrePayCallback {

    public static final int MSG_POLL_PAY = 1;
    @BindView(R.id.titleBar)
    BaseTitleBar mTitleBar;

    @BindView(R.id.tv_price)
    TextView mPrice;
    @BindView(R.id.tv_benefit)
    TextView mBenefit;

    @BindView(R.id.riv_cover)
    RoundImageView mCover;
    @BindView(R.id.tv_course_name)
    TextView mCourseName;
    @BindView(R.id.tv_course_version)
    TextView mCourseVersion;

    @BindView(R.id.ll_ali)
    LinearLayout mALi;
    @BindView(R.id.ll_wechat)
    LinearLayout mWechat;

    /**
     * Read once in initData and used for the display, the pre-pay request and the success intent.
     */
    OrderConfirmModel orderConfirm;

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_POLL_PAY:
                    break;
            }
        }
    };
    /**
     * Sends the pre-pay request; its result comes back through onPrePayResult.
     */
    PrePayRequester payPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void initData() {
        mTitleBar.setTitle("支付订单");
        // Later steps dereference this model directly, so the PAY_ORDER extra must hold an
        // OrderConfirmModel.
        orderConfirm = (OrderConfirmModel) getIntent().getSerializableExtra(CacheKey.PAY_ORDER.name());
        mPrice.setText("" + orderConfirm.getPrice());
        // Shows the coupon amount after the yuan sign; for example, a coupon price of 20 is shown
        // as ￥20 after the prefix.
        mBenefit.setText("已优惠￥" + orderConfirm.getCouponPrice());
        ImageLoaderManager.newConfigBuilder(this)
                .url(orderConfirm.getCover())
                .placeholder(R.color.place_holder_color)
                .radius(2)
                .into(mCover);
        mCourseName.setText(orderConfirm.getProductName());
        mCourseVersion.setText("版本：" + orderConfirm.getVersion());
        mWechat.setSelected(true);
        // This activity is passed twice; it implements PrePayCallback, whose onPrePayResult
        // receives the pre-pay data.
        payPresenter = new PrePayRequester(this, this);
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.ll_wechat, R.id.ll_ali, R.id.btn_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wechat:// 微信支付
                mALi.setSelected(false);
                mWechat.setSelected(true);
                break;
            case R.id.ll_ali:// 支付宝
                mALi.setSelected(true);
                mWechat.setSelected(false);
                break;
            case R.id.btn_pay:// 立即支付
                // Pay-type code is 2 when Alipay is selected and 1 otherwise, so the default
                // WeChat selection sends 1.
                boolean ali = mALi.isSelected();
                payPresenter.requestPrePay(orderConfirm.getId(), ali ? 2 : 1);
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object event) {
        if (event instanceof BaseResp) {
            BaseResp response = ((BaseResp) event);
            // Success opens OrderSuccActivity with the order id and leaves this screen open. -1
            // and -2 show dialogs, and other codes are ignored.
            if (response.errCode == 0) {
                Intent intent = new Intent(this, OrderSuccActivity.class);
                intent.putExtra(CacheKey.PAY_ORDER.name(), orderConfirm.getId());
                startActivity(intent);
            } else if (-1 == response.errCode) {
                AlertDialog.Builder tips = new AlertDialog.Builder(this);
                tips.setTitle("温馨提示：");
                tips.setMessage(getString(R.string.pay_result_callback_msg, String.valueOf(response.errCode)));
                tips.show();
            } else if (-2 == response.errCode) {
                AlertDialog.Builder tips = new AlertDialog.Builder(this);
                tips.setTitle("温馨提示：");
                tips.setMessage("您取消了支付");
                tips.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages and unregistering stops callbacks from reaching the activity
        // after it is destroyed.
        payHandler.removeMessages(MSG_POLL_PAY);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPrePayResult(PrePayModel data) {
        if (data == null) {
            return;
        }

        if (mALi.isSelected()) {
            //支付宝支付
            WxPayUtils.aliPay(payHandler, "");
        } else {
            WxPayUtils.wxPay(getApplicationContext(), data);
        }
    }

}
