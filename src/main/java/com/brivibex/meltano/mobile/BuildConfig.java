package com.brivibex.meltano.mobile;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.brivibex.meltano.mobile.samplebroker";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "samplebroker";
    public static final int VERSION_CODE = 32;
    public static final String VERSION_NAME = "4.0.7";
}
