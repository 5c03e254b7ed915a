package com.quanetia.xindao.uploadlog;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.quanetia.xindao.uploadlog";
  public static final String buildType = "release";
  public static final String versionName = "2.4.7";
  public static final int versionCode = 115;
}
