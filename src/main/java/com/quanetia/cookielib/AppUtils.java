/*
 * Reads the device's memory class and the host package's name and version through the Application
 * supplied by LibConfig.INSTANCE. Package lookups share packageInfo, and the version getters fall
 * back to this library's BuildConfig constants when that lookup throws NameNotFoundException.
 */
package com.quanetia.cookielib;

import androidx.annotation.NonNull;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 项目基本信息
 */
public class AppUtils {
    /**
     * 内存
     */
    public static boolean isLowRamDevice() {
        ActivityManager mActivityManager = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // getSystemService can return null, in which case false is reported.
        if (null != mActivityManager) {
            return mActivityManager.isLowRamDevice();
        }
        return false;
    }

    public static int getMemoryClassMb() {
        ActivityManager mActivityManager = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (null != mActivityManager) {
            // This is the per-app heap limit in megabytes; the method returns 0 when
            // ActivityManager is unavailable.
            return mActivityManager.getMemoryClass();
        }
        return 0;
    }

    /**
     * 获得应用的名字
     */
    public static String getAppName() {
        try {
            PackageInfo packInfo = packageInfo();
            int labelRes = packInfo.applicationInfo.labelRes;
            // When the label is a literal string rather than a resource, labelRes is 0 and
            // getString throws. That failure and any other are printed, and the method returns
            // null.
            return getApplication().getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Deprecated
    public static String getAppNameCompat(Context context) {
        // The context argument is ignored.
        return getAppName();
    }

    /**
     * 版本信息.
     */
    public static long getVersionCode() {
        // Read from the host application's package; this package's BuildConfig is the fallback.
        try {
            PackageInfo packInfo = packageInfo();
            // getLongVersionCode exists from API 28 (P); older releases read the int versionCode
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return packInfo.getLongVersionCode();
            }
            return packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return BuildConfig.versionCode;
    }

    public static String getVersionName() {
        try {
            return packageInfo().versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return BuildConfig.versionName;
    }

    /** The host application's own package. */
    private static PackageInfo packageInfo() throws PackageManager.NameNotFoundException {
        // Flags 0 request no extra data, such as activities or signatures.
        return getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
    }

    @NonNull
    public static Application getApplication() {
        return LibConfig.INSTANCE.getApp();
    }

    @Deprecated
    public static String getVersionNameCompat(Context context) {
        // Also ignores its context.
        return getVersionName();
    }

}
