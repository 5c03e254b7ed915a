/*
 * Compile-time constants for this module's application ID, build type, version name and code, and
 * debug flag.
 */
package com.quanetia.xindao.relaxstore;

public final class RelaxstoreBuildConfig {
  public static final String APPLICATION_ID = "com.quanetia.xindao.relaxstore";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.4.7";
  public static final int VERSION_CODE = 115;
  public static final boolean DEBUG = false;
}
