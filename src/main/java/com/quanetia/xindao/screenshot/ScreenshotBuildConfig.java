/*
 * Holds constant build metadata for the screenshot library module: application ID, debug flag,
 * build type, version name and version code.
 */
package com.quanetia.xindao.screenshot;

/**
 * Build time configuration of the library module.
 */
public final class ScreenshotBuildConfig {

  public static final String applicationId = "com.quanetia.xindao.screenshot";

  public static final boolean debug = false;

  public static final String buildType = "release";

  public static final String versionName = "2.4.7";

  public static final int versionCode = 115;
}
