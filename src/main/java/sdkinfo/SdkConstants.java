/*
 * Holds fixed SDK identity values as compile-time constants: version strings, build revision and
 * type, package name, type code, debug flag and a mode name.
 */
package sdkinfo;

public final class SdkConstants {

    /**
     * SDK版本号
     */
    public static final String SDK_VERSION = "15.8.02";
    public static final String SDK_IDENTIFIER = "h.a.3.8.02";

    /**
     * 构建修订号
     */
    public static final String BUILD_REVISION = "c619a9f-clean";

    /**
     * Keeps the same value as SDK_PACKAGE; both are inlined into callers at compile time.
     */
    @Deprecated
    public static final String LEGACY_PACKAGE = "com.alipay.sdk";
    public static final String SDK_PACKAGE = "com.alipay.sdk";
    public static final int SDK_TYPE = 1;
    public static final boolean DEBUG = false;
    public static final String NO_UTDID_MODE = "noUtdid";
    public static final String APP_VERSION = "15.8.02";
    public static final String BUILD_TYPE = "release";
}
