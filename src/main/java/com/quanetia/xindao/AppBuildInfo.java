/*
 * Compile-time constants for the app module: id, build type, flavor, version code and name, and a
 * false debug flag.
 */
package com.quanetia.xindao;

public final class AppBuildInfo {
  public static final String applicationId = "com.quanetia.xindao";

  public static final String buildType = "release";

  public static final String flavor = "xindao_tencent";

  public static final int versionCode = 115;

  public static final String versionName = "2.4.7";

  public static final boolean debug = false;
}
