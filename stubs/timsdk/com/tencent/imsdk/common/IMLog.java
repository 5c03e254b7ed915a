// Stand-in for the Tencent IM SDK's log (com.tencent.imsdk.common.IMLog): see stubs/timsdk/README.md.
package com.tencent.imsdk.common;

import android.util.Log;

/**
 * Each level forwards tag and message unchanged to android.util.Log.
 */
public class IMLog {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
