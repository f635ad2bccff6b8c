/*
 * Shows an order for one of three product kinds, chosen by the pay type in the launching intent,
 * and starts payment for it. On creation it posts a confirm request for that kind; a successful
 * reply fills the order views and stores the product id. A tap on the pay view then posts the
 * matching prepay request and passes the returned PrePayModel to WxPayUtils.wxPay. The payment
 * outcome arrives as a BaseResp posted on EventBus, which updateUI handles on the main thread.
 * Registration in initData is paired with unregistration in onDestroy.
 */
package com.calvato.ui.order.pay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.base.BaseTitleBar;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.ClickThrottle;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.PrePayModel;
import com.calvato.model.RefreshModel;
import com.calvato.model.request.FunnyWordPrePayRequest;
import com.calvato.model.request.ScientificConfirmRequest;
import com.calvato.model.request.ScientificPrePayRequest;
import com.calvato.model.request.VIPPrePayRequest;
import com.calvato.model.request.VipConfirmRequest;
import com.calvato.model.request.WordConfirmRequest;
import com.calvato.model.response.PrePayResponse;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.model.response.VipOrderConfirmResponse;
import com.calvato.ui.widget.RoundImageView;
import com.calvato.util.ActivityStack;
import com.calvato.util.ToastUtils;
import com.calvato.util.WxPayUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipOrderPayActivity extends BaseActivity {
    /**
     * Pay type 1 selects the course confirm and prepay requests. Types 2 and 3 are written as
     * plain literals in the start methods, initData and onClick, so all three places must change
     * together.
     */
    public static final int PAY_TYPE_COURSE = 1;
    /**
     * Empty until a confirm reply arrives through showOrder; onClick ignores pay taps while it is
     * empty.
     */
    private String productId;
    /**
     * Read from the intent in initData and used again in onClick to pick the prepay request, so
     * both steps agree on the product kind.
     */
    private int payType = 0;
    @BindView(R.id.riv_course_cover)
    RoundImageView mCoverIV;
    @BindView(R.id.tv_course_name)
    TextView mNameTv;
    @BindView(R.id.tv_full_price)
    TextView mFullPriceTV;
    @BindView(R.id.tv_price)
    TextView mPriceTV;
    @BindView(R.id.titleBar)
    BaseTitleBar mTitleBar;
    @BindView(R.id.ll_pay)
    LinearLayout ll_pay;

    /**
     * Launches with pay type 1; the course id later becomes the vip id of the confirm request.
     */
    public static void startByCourseId(Context context, String courseId) {
        Intent intent = new Intent(context, VipOrderPayActivity.class);
        intent.putExtra(CacheKey.COURSE_ID.name(), courseId);
        intent.putExtra(CacheKey.PAY_TYPE.name(), PAY_TYPE_COURSE);
        context.startActivity(intent);
    }

    /**
     * Launches with pay type 2; initData skips the request if the course type is -1, the default
     * it uses for a missing extra.
     */
    public static void startByCourseType(Context context, int courseType) {
        Intent intent = new Intent(context, VipOrderPayActivity.class);
        intent.putExtra(CacheKey.COURSE_TYPE.name(), courseType);
        intent.putExtra(CacheKey.PAY_TYPE.name(), 2);
        context.startActivity(intent);
    }

    /**
     * Launches with pay type 3, which needs no id because the word confirm request carries only
     * the user id.
     */
    public static void startForWord(Context context) {
        Intent intent = new Intent(context, VipOrderPayActivity.class);
        intent.putExtra(CacheKey.PAY_TYPE.name(), 3);
        context.startActivity(intent);
    }




    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    @Override
    protected void initData() {
        mTitleBar.setTitle("支付订单");
        // A missing pay type reads as 0, which matches no branch below, so no confirm request is
        // sent and the order stays empty.
        payType = getIntent().getIntExtra(CacheKey.PAY_TYPE.name(), 0);
        String courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        int courseType = getIntent().getIntExtra(CacheKey.COURSE_TYPE.name(), -1);
        // Registration here is undone in onDestroy; without it updateUI would never receive the
        // payment result.
        EventBus.getDefault().register(this);
        // Example: startByCourseType(context, 5) gives payType 2 and courseType 5, so
        // requestScientificConfirm(5) runs; payType 1 with an empty course id sends nothing.
        if (payType == PAY_TYPE_COURSE && !TextUtils.isEmpty(courseId)) {
            requestVipConfirm(courseId);
        } else if (payType == 2 && courseType != -1) {
            requestScientificConfirm(courseType);
        } else if (payType == 3) {
            // requestWordConfirm sends the confirm request for payType 3.
            requestWordConfirm();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_order_pay;
    }

    @OnClick({R.id.ll_coupon, R.id.ll_pay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_coupon:

                break;
            case R.id.ll_pay:
                // Guards against taps made before the confirm reply has set productId.
                if (TextUtils.isEmpty(productId)) return;
                // Taps repeated in quick succession return early, so duplicate prepay requests are
                // not posted.
                if(ClickThrottle.isTooFrequent()) {
                    return;
                }
                // The same payType that chose the confirm request picks the matching prepay
                // request, using the product id from that confirm reply.
                if (payType == PAY_TYPE_COURSE) {
                    requestVipPrePay(productId);
                } else if (payType == 2) {
                    requestScientificPrePay(productId);
                } else if (payType == 3) {
                    requestFunnyWordPrePay(productId);
                }


                break;
        }


    }

    /**
     * Posts the prepay request for pay type 1; a status-1 reply with data hands its PrePayModel to
     * WxPayUtils.wxPay with the application context. A failed or malformed reply only shows a
     * toast and changes nothing in the view, so the user can tap pay again.
     */
    private void requestVipPrePay(String productId) {
        VIPPrePayRequest vipPrePayRequest = new VIPPrePayRequest();
        String userId = (String) PrefsUtil.get(VipOrderPayActivity.this, CacheKey.USER_ID.name(), "");
        vipPrePayRequest.setUserId(userId);
        vipPrePayRequest.setId(productId);
        NetworkManager.getInstance(App.getInstance()).postJson(vipPrePayRequest, new ResponseCallback<PrePayResponse>(VipOrderPayActivity.this, "获取微信预下单的数据") {
            @Override
            public void onResponse(PrePayResponse response, int id) {
                handlePrePayResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "预下单出错了");
                ToastUtils.showToast(VipOrderPayActivity.this, "预下单出错");
            }

            public void handlePrePayResponse(PrePayResponse prePayResponse, int id) {
                // A null reply, a status other than 1, and missing data are all treated as
                // failure.
                if (prePayResponse == null || prePayResponse.getStatus() != 1 || prePayResponse.getData() == null) {
                    ToastUtils.showToast(VipOrderPayActivity.this, "预下单出错");
                    return;
                }
                LogUtil.logError(tag, prePayResponse.getMessage());
                PrePayModel data = prePayResponse.getData();
                WxPayUtils.wxPay(getApplicationContext(), data);
            }
        });
    }

    /**
     * Same flow as requestVipPrePay, but builds a ScientificPrePayRequest for pay type 2.
     */
    private void requestScientificPrePay(String productId) {
        ScientificPrePayRequest scientificPrePayRequest = new ScientificPrePayRequest();
        String userId = (String) PrefsUtil.get(VipOrderPayActivity.this, CacheKey.USER_ID.name(), "");
        scientificPrePayRequest.setUserId(userId);
        scientificPrePayRequest.setId(productId);
        NetworkManager.getInstance(App.getInstance()).postJson(scientificPrePayRequest, new ResponseCallback<PrePayResponse>(VipOrderPayActivity.this, "获取微信预下单的数据") {
            @Override
            public void onResponse(PrePayResponse response, int id) {
                handlePrePayResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "预下单出错了");
                ToastUtils.showToast(VipOrderPayActivity.this, "预下单出错");
            }

            public void handlePrePayResponse(PrePayResponse prePayResponse, int id) {
                if (prePayResponse == null || prePayResponse.getStatus() != 1 || prePayResponse.getData() == null) {
                    ToastUtils.showToast(VipOrderPayActivity.this, "预下单出错");
                    return;
                }
                LogUtil.logError(tag, prePayResponse.getMessage());
                PrePayModel data = prePayResponse.getData();
                WxPayUtils.wxPay(getApplicationContext(), data);
            }
        });
    }


    /**
     * Same flow as requestVipPrePay, but builds a FunnyWordPrePayRequest for pay type 3.
     */
    private void requestFunnyWordPrePay(String productId) {
        FunnyWordPrePayRequest funnyWordPrePayRequest = new FunnyWordPrePayRequest();
        String userId = (String) PrefsUtil.get(VipOrderPayActivity.this, CacheKey.USER_ID.name(), "");
        funnyWordPrePayRequest.setUserId(userId);
        funnyWordPrePayRequest.setId(productId);

        NetworkManager.getInstance(App.getInstance()).postJson(funnyWordPrePayRequest, new ResponseCallback<PrePayResponse>(VipOrderPayActivity.this, "获取微信预下单的数据") {
            @Override
            public void onResponse(PrePayResponse response, int id) {
                handlePrePayResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "预下单出错了");
                ToastUtils.showToast(VipOrderPayActivity.this, "预下单出错");
            }

            public void handlePrePayResponse(PrePayResponse prePayResponse, int id) {
                if (prePayResponse == null || prePayResponse.getStatus() != 1 || prePayResponse.getData() == null) {
                    ToastUtils.showToast(VipOrderPayActivity.this, "预下单出错");
                    return;
                }
                LogUtil.logError(tag, prePayResponse.getMessage());
                PrePayModel data = prePayResponse.getData();
                WxPayUtils.wxPay(getApplicationContext(), data);
            }
        });
    }


    /**
     * Posts the confirm request for pay type 1 with the stored user id and the given id. A
     * status-1 reply with data goes to showOrder, any other reply shows a failure toast, and a
     * network error shows the network_error string.
     */
    public void requestVipConfirm(String mVipId) {
        VipConfirmRequest vipPayRequest = new VipConfirmRequest();
        String userId = (String) PrefsUtil.get(VipOrderPayActivity.this, CacheKey.USER_ID.name(), "");
        vipPayRequest.setUserId(userId);
        vipPayRequest.setVipId(mVipId);

        NetworkManager.getInstance(App.getInstance()).postJson(vipPayRequest, new ResponseCallback<ResultObjectResponse<VipOrderConfirmResponse>>(getApplicationContext(), "获取VIP下单购买数据") {
            @Override
            public void onResponse(ResultObjectResponse<VipOrderConfirmResponse> response, int id) {
                handleConfirmResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "发生错误了..." + e.getMessage());
                ToastUtils.showToast(VipOrderPayActivity.this, VipOrderPayActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
            }

            public void handleConfirmResponse(ResultObjectResponse<VipOrderConfirmResponse> resultObjectResponse, int id) {
                // Only this success path calls showOrder, so after any failure productId stays
                // empty and pay taps stay ignored.
                if (resultObjectResponse == null || resultObjectResponse.getStatus() != 1 || resultObjectResponse.getData() == null) {
                    ToastUtils.showToast(VipOrderPayActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                    return;
                }
                LogUtil.logError(tag, resultObjectResponse.getMessage());
                VipOrderConfirmResponse vipPayResponse = resultObjectResponse.getData();
                showOrder(vipPayResponse);
            }
        });
    }


    /**
     * Same flow as requestVipConfirm for pay type 2, but the request carries the course type as
     * its function type instead of an id.
     */
    public void requestScientificConfirm(int funcType) {
        ScientificConfirmRequest scientificConfirmRequest = new ScientificConfirmRequest();
        String userId = (String) PrefsUtil.get(VipOrderPayActivity.this, CacheKey.USER_ID.name(), "");
        scientificConfirmRequest.setUserId(userId);
        scientificConfirmRequest.setFuncType(funcType);

        NetworkManager.getInstance(App.getInstance()).postJson(scientificConfirmRequest, new ResponseCallback<ResultObjectResponse<VipOrderConfirmResponse>>(getApplicationContext(), "获取方法课下单购买数据") {
            @Override
            public void onResponse(ResultObjectResponse<VipOrderConfirmResponse> response, int id) {
                handleConfirmResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "发生错误了..." + e.getMessage());
                ToastUtils.showToast(VipOrderPayActivity.this, VipOrderPayActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
            }

            public void handleConfirmResponse(ResultObjectResponse<VipOrderConfirmResponse> resultObjectResponse, int id) {
                if (resultObjectResponse == null || resultObjectResponse.getStatus() != 1 || resultObjectResponse.getData() == null) {
                    ToastUtils.showToast(VipOrderPayActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                    return;
                }
                LogUtil.logError(tag, resultObjectResponse.getMessage());
                VipOrderConfirmResponse vipPayResponse = resultObjectResponse.getData();
                showOrder(vipPayResponse);
            }
        });
    }


    /**
     * Same flow as requestVipConfirm for pay type 3, sending only the user id.
     */
    public void requestWordConfirm() {
        WordConfirmRequest wordConfirmRequest = new WordConfirmRequest();
        String userId = (String) PrefsUtil.get(VipOrderPayActivity.this, CacheKey.USER_ID.name(), "");
        wordConfirmRequest.setUserId(userId);

        NetworkManager.getInstance(App.getInstance()).postJson(wordConfirmRequest, new ResponseCallback<ResultObjectResponse<VipOrderConfirmResponse>>(getApplicationContext(), "获取趣味记单词下单购买数据") {
            @Override
            public void onResponse(ResultObjectResponse<VipOrderConfirmResponse> response, int id) {
                handleConfirmResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "发生错误了..." + e.getMessage());
                ToastUtils.showToast(VipOrderPayActivity.this, VipOrderPayActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
            }

            public void handleConfirmResponse(ResultObjectResponse<VipOrderConfirmResponse> resultObjectResponse, int id) {
                if (resultObjectResponse == null || resultObjectResponse.getStatus() != 1 || resultObjectResponse.getData() == null) {
                    ToastUtils.showToast(VipOrderPayActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                    return;
                }
                LogUtil.logError(tag, resultObjectResponse.getMessage());
                VipOrderConfirmResponse vipPayResponse = resultObjectResponse.getData();
                showOrder(vipPayResponse);
            }
        });
    }


    /**
     * Runs on each successful confirm reply and is the only writer of productId, so pay taps start
     * working once it has run.
     */
    private void showOrder(VipOrderConfirmResponse vipPayResponse) {
        // Stores the id that the prepay request for this order will send.
        productId = vipPayResponse.getId();
        // Concatenating an empty string turns the value into text; a null value would show as the
        // word null.
        mNameTv.setText(vipPayResponse.getName() + "");
        mFullPriceTV.setText(vipPayResponse.getPrice() + "");
        mPriceTV.setText(vipPayResponse.getPrice() + "");
        // Glide loads the small image into the cover view, with the load tied to this activity's
        // lifecycle.
        Glide.with(VipOrderPayActivity.this).load(vipPayResponse.getSmallImage()).into(mCoverIV);
        // Turns the pay view green once an order is shown, marking that a pay tap now has a
        // product id to use.
        ll_pay.setBackgroundColor(getResources().getColor(R.color.normal_green));
    }


    /**
     * Subscribed to Object, so it receives every event posted on the default EventBus, including
     * the RefreshModel it posts itself; the instanceof check drops everything but BaseResp.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object mMessage) {
        if (mMessage instanceof BaseResp) {
            BaseResp resp = (BaseResp) mMessage;
            // errCode 0 is treated as success: a RefreshModel with needRefresh set is posted for
            // other subscribers, and this activity is removed from ActivityStack.
            if (0 == resp.errCode) {
                RefreshModel mRefreshModel = new RefreshModel();
                mRefreshModel.setNeedRefresh(true);
                EventBus.getDefault().post(mRefreshModel);
                ActivityStack.getInstance().removeActivity(this);
            } else if ((-1) == resp.errCode) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提示：");
                builder.setMessage(getString(R.string.pay_result_callback_msg, String.valueOf(resp.errCode)));
                builder.show();
            } else if ((-2) == resp.errCode) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提示：");
                builder.setMessage("您取消了支付");
                builder.show();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in initData; leaving it out would keep the
        // destroyed activity subscribed.
        handler.removeMessages(1);
        EventBus.getDefault().unregister(this);
    }
}
