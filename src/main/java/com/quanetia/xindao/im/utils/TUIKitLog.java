/*
 * Thin static wrappers that hand each log level to IMLog with the prefixed tag.
 */
package com.quanetia.xindao.im.utils;

import com.tencent.imsdk.common.IMLog;

/**
 * TUIKit 日志工具，为 tag 添加统一前缀后交给 IMLog 输出。
 */
public class TUIKitLog extends IMLog {
    private static final String TAG_PREFIX = "TUIKit-";

    public static void d(String tag, String msg) {
        IMLog.d(getTag(tag), msg);
    }

    public static void e(String tag, String msg) {
        IMLog.e(getTag(tag), msg);
    }

    public static void i(String tag, String msg) {
        IMLog.i(getTag(tag), msg);
    }

    /**
     * Only the throwable's message is logged, appended with no separator: "load failed" and
     * "timeout" give "load failedtimeout". No stack trace is kept, and tr must not be null.
     */
    public static void w(String tag, String msg, Throwable tr) {
        IMLog.w(getTag(tag), msg + tr.getMessage());
    }

    /**
     * 为 tag 添加统一前缀
     *
     * @return 加上统一前缀的 tag
     */
    private static String getTag(String tag) {
        return TAG_PREFIX + tag;
    }

    public static void v(String tag, String msg) {
        IMLog.v(getTag(tag), msg);
    }

    public static void w(String tag, String msg) {
        IMLog.w(getTag(tag), msg);
    }
}
