/*
 * Build-time constants for this module's release build: debug off, application id, build type, and
 * version code and name.
 */
package com.quanetia.xindao.idol.notice;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class IdolNoticeBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quanetia.xindao.idol.notice";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 115;
  public static final String VERSION_NAME = "2.4.7";
}
