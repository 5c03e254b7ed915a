/*
 * Build-time constants for this module: application id, build type, version name and code, and a
 * debug flag.
 */
package com.quanetia.xindao.feature.webapp;

public final class AppConstants {
  public static final String APPLICATION_ID = "com.quanetia.xindao.feature.webapp";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.4.7";
  public static final int VERSION_CODE = 115;
  public static final boolean DEBUG = false;
}
