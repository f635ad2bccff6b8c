/*
 * Eagerly created singleton that hands out the application context by delegating to App, so it is
 * null before App.onCreate.
 */
package com.calvato.configs;

import android.content.Context;

/**
 * 全局 Context 持有者
 */
public class AppHolder {

    private static final AppHolder instance = new AppHolder();

    private AppHolder() {
    }

    public static AppHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        return App.getAppContext();
    }
}
