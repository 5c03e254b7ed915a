package com.quanetia.xindao.feature.image;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.quanetia.xindao.feature.image";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 115;
    public static final String VERSION_NAME = "2.4.7";
}
