/*
 * Compile-time constants for a non-debuggable release build and its package name.
 */
package app.buildinfo;

public final class BuildInfo {
    public static final boolean debuggable = false;
    public static final String buildType = "release";
    public static final String packageName = "com.chuckerteam.chucker";
}
