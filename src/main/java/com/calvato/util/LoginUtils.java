/*
 * Reads the login flag and saved user data from preferences and sends a logged-out user to the
 * welcome screen.
 */
package com.calvato.util;

import android.app.Activity;

import com.calvato.common.util.CacheKey;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.ui.login.WelcomeActivity;

/**
 * 登录状态
 */
public class LoginUtils {

    public static boolean isLogin() {
        // Gives false when the key was never saved, and the cast expects a Boolean in preferences.
        return (Boolean) PrefsUtil.get(App.getAppContext(), CacheKey.IS_LOGIN.name(), false);
    }

    /**
     * 保存的用户资料 JSON（UserInfoResponse），没有时为空串
     */
    public static String getUserInfo() {
        return (String) PrefsUtil.get(App.getAppContext(), CacheKey.USER_INFO.name(), "");
    }

    /**
     * 已登录返回 true；未登录时打开登录页并返回 false
     */
    public static boolean checkLogin(Activity activity) {
        if (isLogin()) {
            return true;
        }
        // This method starts the welcome screen but does not finish the calling activity, so a
        // caller must stop its own action when false comes back.
        WelcomeActivity.start(activity);
        return false;
    }
}
