package com.calvato.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvato.AppTest;
import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.PrefsUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on the login screen, step by step, for the login tests.
 */
abstract class LoginSteps extends AppTest {

    @After
    public void settle() {
        UMShareAPI.setSignedInAccount(SHARE_MEDIA.WEIXIN, null);
        UMShareAPI.setSignedInAccount(SHARE_MEDIA.QQ, null);
        // ButterKnife keeps taps off (a static flag) until a posted task runs: let it run
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a view a moment after the last tap: the login screen drops taps less than 800 ms apart
     * (by the wall clock), and ButterKnife drops taps until a task it posted has run.
     */
    static void tap(Activity activity, int id) throws InterruptedException {
        Thread.sleep(810);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Asks for a code for the phone and waits for the countdown; returns the code the server "texted". */
    String requestCode(Activity activity, String phone) throws Exception {
        type(activity, R.id.et_input_phone, phone);
        tap(activity, R.id.btn_verification);
        final TextView button = (TextView) activity.findViewById(R.id.btn_verification);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return button.getText().toString().endsWith("S后可重发");
            }
        });
        return server.sentCode(phone);
    }

    /** Types the code, taps login and waits until the app opens the next screen. */
    Intent logIn(Activity activity, String code) throws Exception {
        type(activity, R.id.et_input_password, code);
        tap(activity, R.id.btn_login);
        return waitForNextScreen();
    }

    Intent waitForNextScreen() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    void waitForBindPhoneMode(final Activity welcome) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) welcome.findViewById(R.id.tv_tip)).getText().toString().equals("请绑定手机号");
            }
        });
    }

    /** Signs the phone in to the platform's app with this account (Umeng's keys). */
    static void signInToPlatform(SHARE_MEDIA platform, String uid, String name) {
        Map<String, String> account = new HashMap<>();
        account.put("uid", uid);
        account.put("name", name);
        account.put("iconurl", "http://127.0.0.1/img/avatar.png");
        UMShareAPI.setSignedInAccount(platform, account);
    }

    static Object pref(CacheKey key, Object defaultValue) {
        return PrefsUtil.get(RuntimeEnvironment.getApplication(), key.name(), defaultValue);
    }
}
