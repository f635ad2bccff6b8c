/*
 * Checks the rules behind login. A wrong code fails with a toast and leaves no login, while the
 * sent code still works, and the phone and code fields enable their buttons only for valid input.
 * A failed WeChat sign-in toasts, a bound QQ account without a grade goes to the profile screen,
 * and leaving bind-phone mode drops the QQ account. waitForToast polls the latest toast's text.
 */
package com.calvato.login;

import android.app.Activity;

import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.ui.main.MainActivity;
import com.calvato.ui.personInfo.PersonInfoActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the login jobs rest on: the code check, the input checks, the third-party branches.
 */
public class LoginRulesTest extends LoginSteps {

    @Test
    public void wrongCodeFailsAndTheSentCodeStillLogsIn() throws Exception {
        Activity welcome = launch();
        String code = requestCode(welcome, "13800000001");
        // The wrong code is whichever of 000000 and 111111 differs from the sent one, so it can
        // never match by chance.
        type(welcome, R.id.et_input_password, code.equals("000000") ? "111111" : "000000");
        tap(welcome, R.id.btn_login);
        waitForToast("登录失败，请重试");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(false, pref(CacheKey.IS_LOGIN, false));

        // The real code still logs in on the same screen after the failure.
        assertEquals(MainActivity.class.getName(), logIn(welcome, code).getComponent().getClassName());
    }

    @Test
    public void phoneAndCodeChecksEnableTheButtons() throws Exception {
        Activity welcome = launch();
        // Only the first two enable the code button: 11 digits starting 1, and 8 digits starting
        // 5. Refused are 10 digits, 11 starting 2, 8 starting 4, and one with a letter.
        String[] phones = {"13800000001", "51234567", "1380000000", "23800000001", "41234567", "5123456a"};
        for (int i = 0; i < phones.length; i++) {
            type(welcome, R.id.et_input_phone, phones[i]);
            // The typed input is the assertion message, so a failure names the entry.
            assertEquals(phones[i], i < 2, welcome.findViewById(R.id.btn_verification).isEnabled());
        }
        // Only six digits enable login; five digits and an empty field do not.
        String[] codes = {"123456", "12345", ""};
        for (int i = 0; i < codes.length; i++) {
            type(welcome, R.id.et_input_password, codes[i]);
            assertEquals(codes[i], i < 1, welcome.findViewById(R.id.btn_login).isEnabled());
        }
    }

    @Test
    public void cancelledSignInFailsAndABoundAccountWithoutGradeGoesToProfile() throws Exception {
        Activity welcome = launch();
        // No WeChat account is prepared, so this sign-in fails and toasts.
        tap(welcome, R.id.iv_wechat);
        waitForToast("微信登录失败，请重试");

        signInToPlatform(SHARE_MEDIA.QQ, "qq-10002", "小红");
        tap(welcome, R.id.iv_qq);
        // qq-10002 belongs to user 10002, who lacks a grade, so login succeeds but the profile
        // screen opens.
        assertEquals(PersonInfoActivity.class.getName(), waitForNextScreen().getComponent().getClassName());
        assertEquals("10002", pref(CacheKey.USER_ID, ""));
        assertEquals(true, pref(CacheKey.IS_LOGIN, false));
    }

    @Test
    public void leavingBindPhoneModeForgetsTheThirdPartyAccount() throws Exception {
        signInToPlatform(SHARE_MEDIA.QQ, "qq-new", "小刚");
        final Activity welcome = launch();
        tap(welcome, R.id.iv_qq);
        waitForBindPhoneMode(welcome);
        welcome.onBackPressed();
        String code = requestCode(welcome, "13900000007");
        assertEquals(PersonInfoActivity.class.getName(), logIn(welcome, code).getComponent().getClassName());
        // The new user has no name, so the QQ nickname was not carried into this login.
        assertFalse(server.state().user((String) pref(CacheKey.USER_ID, "")).has("name"));

        // that login bound nothing: the same account is still asked for a phone
        tap(welcome, R.id.iv_qq);
        waitForBindPhoneMode(welcome);
    }

    private void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, and text is on the left so no toast at all
                // gives false rather than a NullPointerException.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
