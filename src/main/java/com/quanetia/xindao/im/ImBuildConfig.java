/*
 * Release build constants for this module: debug flag off, application id, build type, version
 * code and version name.
 */
package com.quanetia.xindao.im;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class ImBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quanetia.xindao.im";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 115;
  public static final String VERSION_NAME = "2.4.7";
}
