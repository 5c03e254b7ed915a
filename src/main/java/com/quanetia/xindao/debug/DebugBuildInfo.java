/*
 * Compile-time constants for the debug module: application id, release build type, version 115 /
 * 2.4.7 and debug off.
 */
package com.quanetia.xindao.debug;

public final class DebugBuildInfo {
  public static final String applicationId = "com.quanetia.xindao.debug";

  public static final String buildType = "release";

  public static final int versionCode = 115;

  public static final String versionName = "2.4.7";

  public static final boolean debug = false;
}
