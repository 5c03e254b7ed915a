package config;

public final class BuildConfig {

  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.4.7";
  public static final int    VERSION_CODE = 115;
  public static final String NET_PACKAGE = "com.example.app.net";
  public static final boolean DEBUG = false;
}
