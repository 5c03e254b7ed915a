/*
 * Holds constant build metadata for the sea library module: application ID, debug flag, build
 * type, version name and code.
 */
package com.quanetia.xindao.sea;

/**
 * Build time configuration of the library module.
 */
public final class SeaBuildConfig {

  public static final String applicationId = "com.quanetia.xindao.sea";

  public static final boolean debug = false;

  public static final String buildType = "release";

  public static final String versionName = "2.4.7";

  public static final int versionCode = 115;
}
