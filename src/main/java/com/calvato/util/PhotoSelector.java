/*
 * Logs out by removing four login keys from preferences and then handing navigation to the welcome
 * screen and the activity stack.
 */
package com.calvato.util;

import android.app.Activity;

import com.calvato.common.util.CacheKey;
import com.calvato.common.util.PrefsUtil;
import com.calvato.ui.login.WelcomeActivity;

/**
 * 退出登录
 */
public class PhotoSelector {

    /**
     * 清除登录信息，回到登录页并关闭其余界面
     */
    public static void logout(Activity activity) {
        PrefsUtil.remove(activity, CacheKey.IS_LOGIN.name());
        PrefsUtil.remove(activity, CacheKey.USER_ID.name());
        PrefsUtil.remove(activity, CacheKey.USER_KEY.name());
        PrefsUtil.remove(activity, CacheKey.USER_INFO.name());
        // The welcome screen is started before finishAll runs, and the current activity is passed
        // to finishAll.
        WelcomeActivity.start(activity);
        ActivityStack.getInstance().finishAll(activity);
    }
}
