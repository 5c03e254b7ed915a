package com.quanetia.cookielib;

public final class BuildConfig {
  public static final boolean debuggable = false;
  public static final String packageName = "com.quanetia.cookielib";
  public static final String buildType = "release";
  public static final int versionCode = 115;
  public static final String versionName = "2.4.7";
}
