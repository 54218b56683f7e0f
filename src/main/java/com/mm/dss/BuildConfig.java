package com.mm.dss;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.mm.dss.raven";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "chinese";
    public static final int VERSION_CODE = 500010;
    public static final String VERSION_NAME = "5.00.010";
    public static final int buildTime = 20181108;
    public static final boolean isOverSea = false;
    public static final String sdkPackage = "com.android.business.adapter.DataAdapteeImpl";
}
