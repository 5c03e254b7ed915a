/*
 * Static facade in which every method forwards to the TidManager method of the same or matching
 * name; the three record getters pass the returned TidInfo through DeviceInfo.copyOf, so a null
 * base record comes back as null.
 */
package deviceinfo;

import android.content.Context;

import tid.store.TidInfo;
import tid.store.TidManager;

public class DeviceInfoManager extends TidManager {

    public static String getSdkTid(Context context) {
        return TidManager.getSdkTid(context);
    }

    /**
     * Declares Exception because TidManager.resetTid does, so any failure there reaches the caller
     * unchanged.
     */
    public static boolean resetTid(Context context) throws Exception {
        return TidManager.resetTid(context);
    }

    public static DeviceInfo getInfo(Context context) {
        TidInfo base = TidManager.getCachedTid(context);
        return DeviceInfo.copyOf(base);
    }

    /**
     * Synchronized on the DeviceInfoManager class, so this method and getTidOrEmpty never run at
     * the same time through this class.
     */
    public synchronized static DeviceInfo getInfoSync(Context context) {
        TidInfo base = TidManager.getOrCreateTid(context);
        return DeviceInfo.copyOf(base);
    }

    public static String getFinalSdkTid(Context context) {
        return TidManager.getFinalSdkTid(context);
    }

    public static DeviceInfo getInfoFinal(Context context) {
        TidInfo base = TidManager.loadTid(context);
        return DeviceInfo.copyOf(base);
    }

    public static String getLocalTid(Context context) {
        return TidManager.getLocalTid(context);
    }

    public static void clearTidCache(Context context) {
        TidManager.clearTidCache(context);
    }

    public static String getSdkId(Context context) {
        return TidManager.getSdkId(context);
    }

    public synchronized static String getTidOrEmpty(Context context) {
        return TidManager.getTidOrEmpty(context);
    }
}
