/*
 * Runs each login path from the launcher: a stored session going straight to main, requesting a
 * six-digit code with its resend countdown, phone login, WeChat and QQ login, and binding a QQ
 * account that has no phone. It also covers leaving bind-phone mode, visitor browsing, and a new
 * user's profile step. Each test launches the welcome screen, drives it through steps inherited
 * from LoginSteps, and checks the screen started next, the stored preferences, and the users and
 * sessions the test server keeps. The drag helper turns the grade wheel with one slow touch
 * gesture.
 */
package com.calvato.login;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.ui.WheelView.view.WheelView;
import com.calvato.ui.login.WelcomeActivity;
import com.calvato.ui.main.MainActivity;
import com.calvato.ui.personInfo.PersonInfoActivity;
import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen's jobs, each from the launcher against the server stand-in.
 */
public class LoginJobsTest extends LoginSteps {

    @Test
    public void startWhileLoggedInGoesStraightToMain() throws Exception {
        // A session stored before launch makes the welcome screen hand straight on to the main
        // screen.
        signIn("10001");
        assertEquals(WelcomeActivity.class, launch().getClass());
        assertEquals(MainActivity.class, next().getClass());
    }

    @Test
    public void requestCodeSendsSixDigitsAndCountsDown() throws Exception {
        Activity welcome = launch();
        String code = requestCode(welcome, "13800000001");
        assertTrue(code.matches("\\d{6}"));
        Button button = (Button) welcome.findViewById(R.id.btn_verification);
        // Idling the main looper one second runs the countdown's first tick: the button shows
        // seconds left and is disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(button.getText().toString().endsWith("S后可重发"));
        assertFalse(button.isEnabled());
        // Sixty more seconds, 61 in all, outlast the countdown, which restores the label and
        // re-enables the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void phoneLoginWithCompleteProfileOpensMain() throws Exception {
        Activity welcome = launch();
        String code = requestCode(welcome, "13800000001");
        assertEquals(MainActivity.class.getName(), logIn(welcome, code).getComponent().getClassName());
        // A phone login stores the user id, sets IS_LOGIN, and stores a USER_KEY that the server's
        // sessions map to the same user.
        assertEquals("10001", pref(CacheKey.USER_ID, ""));
        assertEquals(true, pref(CacheKey.IS_LOGIN, false));
        assertEquals("10001", server.state().sessions.get((String) pref(CacheKey.USER_KEY, "")));
        assertEquals(MainActivity.class, next().getClass());
    }

    @Test
    public void weChatLoginOfABoundAccountOpensMain() throws Exception {
        // The WeChat sign-in is prepared to return account wx-10001 before launch, so the tap
        // needs no code.
        signInToPlatform(SHARE_MEDIA.WEIXIN, "wx-10001", "小明");
        Activity welcome = launch();
        tap(welcome, R.id.iv_wechat);
        assertEquals(MainActivity.class.getName(), waitForNextScreen().getComponent().getClassName());
        assertEquals("10001", pref(CacheKey.USER_ID, ""));
        assertEquals(true, pref(CacheKey.IS_LOGIN, false));
    }

    @Test
    public void qqAccountWithoutPhoneIsBoundByThePhoneLogin() throws Exception {
        signInToPlatform(SHARE_MEDIA.QQ, "qq-new", "小刚");
        Activity welcome = launch();
        tap(welcome, R.id.iv_qq);
        waitForBindPhoneMode(welcome);
        // An account with no phone puts the welcome screen into bind-phone mode, which hides the
        // QQ, WeChat and visitor entries.
        assertFalse(shown(welcome, R.id.iv_qq) || shown(welcome, R.id.iv_wechat) || shown(welcome, R.id.tv_visitor));

        String code = requestCode(welcome, "13900000009");
        assertEquals(PersonInfoActivity.class.getName(), logIn(welcome, code).getComponent().getClassName());
        JsonObject user = server.state().user((String) pref(CacheKey.USER_ID, ""));
        // The new user carries the typed phone and the QQ nickname, so the phone login bound the
        // waiting QQ account.
        assertEquals("13900000009", user.get("phone").getAsString());
        assertEquals("小刚", user.get("name").getAsString());
    }

    @Test
    public void leavingBindPhoneModeRestoresTheWelcomeView() throws Exception {
        signInToPlatform(SHARE_MEDIA.QQ, "qq-new", "小刚");
        Activity welcome = launch();
        // Pass 0 leaves bind mode by the toolbar's left area and pass 1 by back; each must restore
        // the welcome view, clear the phone typed before leaving, and keep the activity open.
        for (int way = 0; way < 2; way++) {
            tap(welcome, R.id.iv_qq);
            waitForBindPhoneMode(welcome);
            type(welcome, R.id.et_input_phone, "13900000009");
            if (way == 0) {
                tap(welcome, R.id.tool_left_lay);
            } else {
                welcome.onBackPressed();
            }
            assertEquals("欢迎登录", ((TextView) welcome.findViewById(R.id.tv_tip)).getText().toString());
            assertEquals("", ((TextView) welcome.findViewById(R.id.et_input_phone)).getText().toString());
            assertTrue(shown(welcome, R.id.iv_qq) && shown(welcome, R.id.iv_wechat) && shown(welcome, R.id.tv_visitor));
            assertFalse(welcome.isFinishing());
        }
    }

    @Test
    public void visitorBrowsesMainAndSeesLoginAgainOnNextStart() throws Exception {
        Activity welcome = launch();
        tap(welcome, R.id.tv_visitor);
        assertEquals(MainActivity.class.getName(), waitForNextScreen().getComponent().getClassName());
        String guestId = (String) pref(CacheKey.USER_ID, "");
        assertTrue(server.state().user(guestId).get("guest").getAsBoolean());
        assertEquals(guestId, server.state().sessions.get((String) pref(CacheKey.USER_KEY, "")));
        // The default here is true, so a missing IS_LOGIN key fails the check; a visitor has a
        // guest user and a session but is not logged in.
        assertEquals(false, pref(CacheKey.IS_LOGIN, true));
        next();

        // A visitor's next launch stays on the welcome screen and starts nothing after it.
        assertEquals(WelcomeActivity.class, launch().getClass());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void newUserCompletesProfileThenMainOpens() throws Exception {
        Activity welcome = launch();
        String code = requestCode(welcome, "13900000008");
        logIn(welcome, code);
        Activity info = next();
        assertEquals(PersonInfoActivity.class, info.getClass());

        tap(info, R.id.rb_female);
        // Female is picked, then the wheel is turned five rows; the server then holds sex 2 and
        // grade 03.
        drag((WheelView) info.findViewById(R.id.wheelview), 5);
        tap(info, R.id.btn_ok);
        assertEquals(MainActivity.class.getName(), waitForNextScreen().getComponent().getClassName());
        JsonObject user = server.state().user((String) pref(CacheKey.USER_ID, ""));
        assertEquals(2, user.get("sex").getAsInt());
        assertEquals("03", user.get("grade").getAsString());
        // The profile screen finishes once main is started.
        assertTrue(info.isFinishing());
    }

    /** Drags the wheel up by whole rows, slowly (no fling), as a finger does. */
    private static void drag(WheelView wheel, int rows) {
        // All three events share the down time t; the MOVE comes 2 s after DOWN and the UP 2 s
        // later at the same y, so the wheel sees almost no speed to fling with.
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        // Moves up whole item heights: with item size 40 and 5 rows, the finger ends 200 px above
        // the middle.
        float to = y - rows * wheel.getItemSize();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 10, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, 10, to, 0));
    }
}
