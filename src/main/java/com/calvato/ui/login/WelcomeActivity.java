/*
 * Drives a login screen that uses one set of views for two modes. Welcome mode offers
 * phone-plus-code login, WeChat or QQ authorization and a visitor entry. Bind-phone mode appears
 * when a third-party account has no phone yet. Clicks go to a WelcomeLogic presenter, which
 * reports back through the WelcomeView methods. On success the user key, user id and login flag
 * are written to preferences, and grade status then decides between MainActivity and
 * PersonInfoActivity. The thirdId field carries the third-party id from the switch to bind-phone
 * mode into the next phone login, and a 60-second CountDownTimer blocks re-sending the
 * verification code.
 */
package com.calvato.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.ClickThrottle;
import com.calvato.common.util.CommonUtils;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.response.LoginByThirdResponse;
import com.calvato.model.response.LoginResponse;
import com.calvato.ui.main.MainActivity;
import com.calvato.ui.personInfo.PersonInfoActivity;
import com.calvato.util.ActivityStack;
import com.calvato.util.LoginUtils;
import com.calvato.util.ToastUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Login screen offering phone/verification-code, third-party and visitor login.
 */

public class WelcomeActivity extends BaseActivity implements WelcomeView {

    /**
     * These view fields are filled from activity_welcome by the binding class and set back to null
     * when that binding is unbound.
     */
    @BindView(R.id.et_input_phone)
    EditText mUserPhoneEt;
    @BindView(R.id.et_input_password)
    EditText mUserPasswordEt;
    @BindView(R.id.btn_verification)
    Button mVerificationBtn;
    @BindView(R.id.btn_login)
    Button mLoginBtn;
    @BindView(R.id.tv_visitor)
    TextView mVisitTv;
    @BindView(R.id.tv_tip)
    TextView mTipTv;
    @BindView(R.id.tv_third_party)
    TextView mThirdTipTV;
    @BindView(R.id.iv_wechat)
    ImageView mWechatIv;
    @BindView(R.id.iv_qq)
    ImageView mQQIv;

    /**
     * Created in initData with this activity as both the context and the callback view; every
     * click branch below calls into it.
     */
    WelcomeLogic presenter;
    /**
     * Created lazily by startCountDown and set to null by cancelCountDown, so null means no
     * countdown exists.
     */
    CountDownTimer countDownTimer;
    // third-party id waiting to be bound to a phone number
    String thirdId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public boolean canSwipe() {
        return false;
    }

    @Override
    protected void initData() {
        // The presenter is built before the logged-in check, so it exists even when the screen
        // forwards straight to MainActivity.
        presenter = new WelcomeLogic(this, this);

        // Welcome mode hides the title bar, and onBackPressed reads this visibility to tell the
        // two modes apart.
        titleBar.setVisibility(View.GONE);
        // A user who is already logged in skips this screen: MainActivity opens and this activity
        // is handed to ActivityStack.removeActivity.
        if (LoginUtils.isLogin()) {
            openActivity(MainActivity.class);
            ActivityStack.getInstance().removeActivity(this);
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running resend countdown so its ticks stop updating this activity's button
        // after destruction.
        cancelCountDown();
    }

    /**
     * Static entry point; NEW_TASK is added so the caller may pass a Context that is not an
     * activity.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, WelcomeActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @OnClick({R.id.btn_login, R.id.btn_verification, R.id.tv_visitor, R.id.iv_qq, R.id.iv_wechat})
    public void onClick(View v) {
        // Rapid repeat clicks are dropped here, on top of the debouncing in the binding's click
        // listeners.
        if (ClickThrottle.isTooFrequent()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_login:
                // The password field holds the verification code. thirdId is null in welcome mode
                // and holds the pending third-party id in bind-phone mode, and either way it is
                // sent with the login.
                presenter.login(mUserPhoneEt.getText().toString(), mUserPasswordEt.getText().toString(), thirdId);
                break;
            case R.id.btn_verification:
                presenter.requestCode(mUserPhoneEt.getText().toString());
                break;
            case R.id.iv_wechat:
                // WeChat and QQ start with platform authorization, whose outcome comes back
                // through onThirdAuthResult.
                presenter.fetchPlatformInfo(this, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.iv_qq:
                presenter.fetchPlatformInfo(this, SHARE_MEDIA.QQ);
                break;
            case R.id.tv_visitor:
                presenter.visitorLogin();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A visible title bar means bind-phone mode, so Back returns to welcome mode instead of
        // leaving the screen.
        if (titleBar.getVisibility() == View.VISIBLE) {
            showWelcomeView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Switches to bind-phone mode: the title bar's left button leads back to welcome mode, the
     * inputs are cleared, and the third-party and visitor options are hidden. thirdId is left
     * alone here; the caller sets it after this call.
     */
    private void showBindPhoneView() {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWelcomeView();
            }
        });


        // Cancelling first stops a running countdown's ticks from overwriting the button text
        // reset below.
        cancelCountDown();

        mTipTv.setText(getResources().getString(R.string.tip_bind_phone));

        // Clearing both fields runs the text-change handlers: the login button is disabled because
        // an empty code is not six characters long, and the code button is re-evaluated.
        mUserPhoneEt.setText("");
        mUserPasswordEt.setText("");
        mVerificationBtn.setText(getResources().getString(R.string.tip_get_verification));

        mThirdTipTV.setVisibility(View.GONE);
        mQQIv.setVisibility(View.GONE);
        mWechatIv.setVisibility(View.GONE);
        mVisitTv.setVisibility(View.GONE);
    }


    /**
     * Restores welcome mode and forgets thirdId, so a later phone login is not sent with a stale
     * third-party id.
     */
    private void showWelcomeView() {
        titleBar.setVisibility(View.GONE);

        cancelCountDown();
        thirdId = null;
        mTipTv.setText(getResources().getString(R.string.welcome_yqx));

        mUserPhoneEt.setText("");
        mUserPasswordEt.setText("");
        mVerificationBtn.setText(getResources().getString(R.string.tip_get_verification));

        // INVISIBLE keeps the third-party tip's layout space in welcome mode, while bind-phone
        // mode uses GONE and removes it.
        mThirdTipTV.setVisibility(View.INVISIBLE);
        mQQIv.setVisibility(View.VISIBLE);
        mWechatIv.setVisibility(View.VISIBLE);
        mVisitTv.setVisibility(View.VISIBLE);

    }

    /**
     * Runs on every edit, including setText calls, and enables the code button only for a number
     * that CommonUtils accepts as mobile or HK.
     */
    @OnTextChanged(value = R.id.et_input_phone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onPhoneTextChanged(CharSequence text, int start, int before, int count) {
        LogUtil.logError("onPhoneTextChanged", text.toString());
        String phone = text.toString();
        mVerificationBtn.setEnabled(CommonUtils.isMobileOrHkPhone(phone));

    }

    @OnTextChanged(value = R.id.et_input_password, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onPasswordTextChanged(CharSequence text, int start, int before, int count) {
        // Only the length of the code is logged, not its text.
        LogUtil.logError("onPasswordTextChanged", String.valueOf(text.length()));
        String password = text.toString();
        // Login is enabled only at exactly six characters; for example, five or seven characters
        // leave it disabled.
        mLoginBtn.setEnabled(password.length() == 6);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK, so the WeChat or QQ authorization started in
        // fetchPlatformInfo can deliver its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoginSuccess(LoginResponse response) {
        // The session is stored before navigating. Grade status 1 posts true on the default
        // EventBus and opens MainActivity. Any other value opens PersonInfoActivity, and this
        // screen stays in the stack.
        PrefsUtil.put(getApplicationContext(), CacheKey.USER_KEY.name(), response.getData().getUserKey());
        PrefsUtil.put(getApplicationContext(), CacheKey.USER_ID.name(), response.getData().getUserId());
        PrefsUtil.put(getApplicationContext(), CacheKey.IS_LOGIN.name(), true);

        if (response.getData().getGradeStatus() == 1) {
            EventBus.getDefault().post(true);
            openActivity(MainActivity.class);
            ActivityStack.getInstance().removeActivity(this);
        } else {
            openActivity(PersonInfoActivity.class);
        }
    }

    @Override
    public void onLoginFailed() {
        ToastUtils.showMessage(getApplicationContext(), "登录失败，请重试");
    }

    @Override
    public void onCodeSendResult(boolean isSuccess) {
        // A successful send starts the 60-second resend lock; a failure cancels any timer that
        // exists.
        if (isSuccess) {
            startCountDown();
        } else {
            cancelCountDown();
        }
    }

    @Override
    public void onThirdAuthResult(SHARE_MEDIA platform, boolean isSuccess, Map<String, String> data) {

        if (isSuccess) {
            presenter.thirdPartyLogin(platform, data);
        } else {
            // Any platform other than QQ is reported as WeChat, which matches the two buttons that
            // can start authorization.
            String tip = "";
            if (platform == SHARE_MEDIA.QQ) {
                tip = "QQ";
            } else {
                tip = "微信";
            }
            ToastUtils.showMessage(getApplicationContext(), tip + "登录失败，请重试");

        }
    }

    @Override
    public void onThirdLoginResult(boolean isSuccess, LoginByThirdResponse response, String thirdId) {
        // Only a success that carries a response is handled; anything else shows the generic
        // failure toast.
        if (isSuccess && response != null) {

            // Phone status 1 means the account already has a phone, so it goes through the same
            // preference writes and grade routing as onLoginSuccess, without the EventBus post.
            // Any other status switches to bind-phone mode.
            if (response.getData().getPhoneStatus() == 1) {
                PrefsUtil.put(getApplicationContext(), CacheKey.USER_KEY.name(), response.getData().getUserKey());
                PrefsUtil.put(getApplicationContext(), CacheKey.USER_ID.name(), response.getData().getUserId());
                PrefsUtil.put(getApplicationContext(), CacheKey.IS_LOGIN.name(), true);
                if (response.getData().getGradeStatus() == 1) {
                    openActivity(MainActivity.class);
                    ActivityStack.getInstance().removeActivity(this);
                } else {
                    openActivity(PersonInfoActivity.class);
                }
            } else {
                showBindPhoneView();

                // Kept until showWelcomeView clears it; the next login click sends it together
                // with the phone and code.
                this.thirdId = thirdId;

            }
        } else {
            ToastUtils.showMessage(getApplicationContext(), "登录失败，请重试");
        }
    }

    @Override
    public void onVisitorLoginResult(boolean isSuccess, LoginResponse response) {

        if (isSuccess) {
            // Visitor sessions store a key and id like a login but write the login flag as false,
            // and they always go to MainActivity without a grade check.
            PrefsUtil.put(App.getAppContext(), CacheKey.IS_LOGIN.name(), false); //清空是否登录
            PrefsUtil.put(getApplicationContext(), CacheKey.USER_KEY.name(), response.getData().getUserKey());
            PrefsUtil.put(getApplicationContext(), CacheKey.USER_ID.name(), response.getData().getUserId());
            openActivity(MainActivity.class);
            ActivityStack.getInstance().removeActivity(this);
        } else {
            ToastUtils.showMessage(getApplicationContext(), "数据获取失败，请重试");
        }
    }


    /**
     * An existing timer is reused, and start runs it again from 60 seconds. Each one-second tick
     * disables the button and shows the whole seconds left (42500 ms left shows 42), and onFinish
     * enables it again.
     */
    private void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mVerificationBtn.setEnabled(false);
                    mVerificationBtn.setText((millisUntilFinished / 1000) + "S后可重发");
                }

                @Override
                public void onFinish() {
                    mVerificationBtn.setEnabled(true);
                    mVerificationBtn.setText(getResources().getText(R.string.tip_get_verification));
                }
            };
        }

        countDownTimer.start();
    }

    /**
     * Does nothing when there is no timer. Setting it to null makes the next startCountDown build
     * a new timer. Cancelling leaves the button's enabled state and text as they are.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
