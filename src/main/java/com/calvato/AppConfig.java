package com.calvato;

/**
 * Compile-time build constants; code reading them always sees these fixed values.
 */
public final class AppConfig {
    public static final String PACKAGE_NAME = "com.calvato";
    public static final int VERSION_CODE = 13;
    public static final String VERSION_NAME = "1.1.1";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG_MODE = false;
    public static final  String CHANNEL = "huawei";

}
