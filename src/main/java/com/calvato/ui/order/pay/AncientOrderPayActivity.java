/*
 * Shows the price of a course order and starts payment for it. initData picks the order source
 * from the intent's course type. loadAncientOrder or loadAdultOrder fetches the order and stores
 * its id. The pay button then sends that id to the matching pre-pay request, whose result startPay
 * hands to WeChat or Alipay according to the selected option. The WeChat result comes back as a
 * BaseResp event on EventBus, so the activity registers in initData and unregisters in onDestroy.
 */
package com.calvato.ui.order.pay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.common.net.NetworkManager;
import com.calvato.configs.App;
import com.calvato.model.PrePayModel;
import com.calvato.model.request.AdultCertOrderRequest;
import com.calvato.model.request.AdultProOrderRequest;
import com.calvato.model.request.AncientOrderRequest;
import com.calvato.model.request.AncientProOrderRequest;
import com.calvato.model.response.AncientOrderResponse;
import com.calvato.model.response.PrePayResponse;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.util.ActivityStack;
import com.calvato.util.ToastUtils;
import com.calvato.util.WxPayUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AncientOrderPayActivity extends BaseActivity {

    /**
     * Message code used with payHandler; onDestroy removes any pending messages with this code.
     */
    public static final int MSG_POLL_PAY = 1;
    @BindView(R.id.tv_price)
    TextView mPrice;

    @BindView(R.id.ll_ali)
    LinearLayout mALi;
    @BindView(R.id.ll_wechat)
    LinearLayout mWechat;


    /**
     * Id of the loaded order. It stays null until a load succeeds, and the pay button sends
     * nothing while it is empty, so course type 3, which never loads an order, cannot start
     * payment.
     */
    private String orderId;
    /**
     * Course type from the intent: 1 loads the order through loadAncientOrder, 2 through
     * loadAdultOrder, and 3 only shows a fixed price.
     */
    private int orderType;

    /**
     * Passed to WxPayUtils.aliPay as its handler in startPay; its queued MSG_POLL_PAY messages are
     * dropped in onDestroy.
     */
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_ancient_order_pay;
    }

    @Override
    protected void initData() {
        titleBar.setTitle("支付订单");

        // A missing extra defaults to 1, so an intent without a course type loads the ancient
        // order.
        orderType = getIntent().getIntExtra(CacheKey.COURSE_TYPE.name(), 1);
        // WeChat is the default option; the ll_ali and ll_wechat clicks always leave exactly one
        // of the two selected.
        mWechat.setSelected(true);
        // Registration lets updateUI receive the BaseResp posted after a WeChat payment; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);

        //按课程类型加载订单
        if (orderType == 1) {
            loadAncientOrder();
        } else if (orderType == 2) {
            loadAdultOrder();
        } else if (orderType == 3) {
            // Type 3 only displays a fixed price and sets no orderId.
            mPrice.setText("365");
        }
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
                // Both guards matter: orderId is set only by a successful load, and type 3 matches
                // neither branch. A tap before the order arrives, or any tap on type 3, therefore
                // sends nothing.
                if (!TextUtils.isEmpty(orderId))
                    if (orderType == 1)
                        prePayAncientOrder(orderId);
                    else if (orderType == 2)
                        prePayAdultOrder(orderId);
                break;
        }
    }

    /**
     * Fetches the current user's ancient order; on success it shows the price and stores the id
     * the pay button needs.
     */
    private void loadAncientOrder() {
        AncientOrderRequest request = new AncientOrderRequest();
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        NetworkManager.getInstance(App.getApp(getApplicationContext())).postJson(request, new ResponseCallback<ResultObjectResponse<AncientOrderResponse>>(getApplicationContext(), "获取古诗订单") {
            @Override
            public void onResponse(ResultObjectResponse<AncientOrderResponse> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "出错了!!!");
                ToastUtils.show(getContext(), "订单获取失败");
            }

            public void handleResponse(ResultObjectResponse<AncientOrderResponse> response, int id) {
                // Success needs a non-null response, status 1 and non-null data together. Any
                // other combination shows the failure toast and leaves orderId unchanged, so
                // payment stays blocked.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtil.logError(tag, response.getMessage());
                    // Concatenating with "" turns the price into a String whatever its type.
                    mPrice.setText("" + response.getData().getPrice());
                    orderId = response.getData().getId();
                } else {
                    ToastUtils.show(getContext(), "获取订单数据失败");
                }
            }
        });
    }

    /**
     * Requests the adult certificate order for the course id in the intent, with the same success
     * handling as loadAncientOrder.
     */
    private void loadAdultOrder() {

        AdultCertOrderRequest request = new AdultCertOrderRequest();
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        // The adult course id comes from the COURSE_ID extra, while the response is parsed as the
        // same AncientOrderResponse used for the ancient order.
        request.setAdultId(getIntent().getStringExtra(CacheKey.COURSE_ID.name()));
        NetworkManager.getInstance(App.getApp(getApplicationContext())).postJson(request, new ResponseCallback<ResultObjectResponse<AncientOrderResponse>>(getApplicationContext(), "获取成人考证订单") {
            @Override
            public void onResponse(ResultObjectResponse<AncientOrderResponse> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "出错了!!!");
                ToastUtils.show(getContext(), "订单获取失败");
            }

            public void handleResponse(ResultObjectResponse<AncientOrderResponse> response, int id) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtil.logError(tag, response.getMessage());
                    mPrice.setText("" + response.getData().getPrice());
                    orderId = response.getData().getId();
                } else {
                    ToastUtils.show(getContext(), "获取订单数据失败");
                }
            }
        });
    }

    /**
     * Requests pre-payment data for an ancient order. A valid response goes straight to startPay,
     * so the payment channel is read from the selection at the moment the response arrives, not
     * when pay was tapped.
     */
    private void prePayAncientOrder(String orderId) {
        AncientProOrderRequest request = new AncientProOrderRequest();
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        request.setId(orderId);
        NetworkManager.getInstance(App.getApp(getApplicationContext())).postJson(request, new ResponseCallback<PrePayResponse>(getApplicationContext(), "获取古诗预订单数据") {
            @Override
            public void onResponse(PrePayResponse response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "出错了!!!" + e.getMessage());
                ToastUtils.show(getContext(), "支付失败");
            }

            public void handleResponse(PrePayResponse response, int id) {
                // Uses the same three-part success test as the order loads; a failure only toasts,
                // and the user can tap pay again.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtil.logError(tag, response.getMessage());
                    startPay(response.getData());
                } else {
                    ToastUtils.show(getContext(), "支付失败，请重试");
                }
            }
        });
    }


    /**
     * Adult counterpart of prePayAncientOrder, differing only in the request type and the log tag.
     */
    private void prePayAdultOrder(String orderId) {
        AdultProOrderRequest request = new AdultProOrderRequest();
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        request.setId(orderId);
        NetworkManager.getInstance(App.getApp(getApplicationContext())).postJson(request, new ResponseCallback<PrePayResponse>(getApplicationContext(), "获取成人考证预订单数据") {
            @Override
            public void onResponse(PrePayResponse response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "出错了!!!"+e.getMessage());
                ToastUtils.show(getContext(), "支付失败");
            }

            public void handleResponse(PrePayResponse response, int id) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtil.logError(tag, response.getMessage());
                    startPay(response.getData());
                } else {
                    ToastUtils.show(getContext(), "支付失败，请重试");
                }
            }
        });
    }


    /**
     * Receives every event posted on the bus, on the main thread. Only BaseResp is handled, so the
     * 111 this method itself posts on success is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object event) {
        if (event instanceof BaseResp) {
            BaseResp response = ((BaseResp) event);
            // errCode 0 posts 111 for other subscribers and removes this activity from
            // ActivityStack. -1 shows a dialog with the code filled into pay_result_callback_msg,
            // -2 shows a cancel notice, and any other code is ignored.
            if (response.errCode == 0) {
                EventBus.getDefault().post(111);
                ActivityStack.getInstance().removeActivity(this);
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
        // Clearing queued messages and unregistering keeps neither payHandler nor the bus calling
        // into a destroyed activity.
        payHandler.removeMessages(MSG_POLL_PAY);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Chooses the channel from the current selection: Alipay gets payHandler and "" as its second
     * argument, and WeChat gets the pre-pay data. Null data returns without paying.
     */
    public void startPay(PrePayModel data) {
        if (data == null) {
            return;
        }

        if (mALi.isSelected()) {
            WxPayUtils.aliPay(payHandler, "");
        } else {
            WxPayUtils.wxPay(getApplicationContext(), data);
        }

    }

}
