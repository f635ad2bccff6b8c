/*
 * Holds fixed build identifiers, plus a non-final storage path that is computed once, at class
 * initialization, by appending the package name to the external storage root.
 */
package com.calvato.configs;

import android.os.Environment;

import java.io.File;

/**
 * Compile-time build constants; code reading them always sees these fixed values.
 */
public final class AppConfig {
    /**
     * Doubles as the name of the app's folder under external storage.
     */
    public static final String PACKAGE_NAME = "com.calvato";
    public static final int VERSION_CODE = 13;
    public static final String VERSION_NAME = "1.1.1";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG_MODE = false;
    public static final  String CHANNEL = "huawei";

    // 应用在外部存储上的根目录（音频、截图等文件都放在这里）
    public static String baseDir = Environment.getExternalStorageDirectory().getPath() + File.separator + PACKAGE_NAME;

}
