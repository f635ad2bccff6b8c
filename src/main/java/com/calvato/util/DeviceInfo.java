/*
 * Returns the device model, Android release string and brand exactly as android.os.Build holds
 * them.
 */
package com.calvato.util;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceInfo {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }
}
