/*
 * Gates log calls and forwards them to Timber. Every method first asks isLoggable, which is true
 * when setEnabled(true) was called or LibConfig reports isApkDebug. The level methods also compare
 * their level's ordinal with minLevel before tagging and logging the message. The caller variants
 * build the tag from one frame of the current thread's stack, as class name and method name joined
 * by a colon. logThrowable skips Timber and prints the stack trace directly.
 */
package com.quanetia.cookielib;

import timber.log.Timber;

public class LogUtils {
    public enum LogLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARN,
        ERROR,
        ASSERT
    }

    /**
     * Fixed at VERBOSE, whose ordinal is 0, so every ordinal comparison against it passes and only
     * isLoggable decides whether a message is written.
     */
    private static final LogLevel minLevel = LogLevel.VERBOSE;

    /**
     * Off by default, so logging depends only on LibConfig.INSTANCE.isApkDebug() until
     * setEnabled(true) is called; static and shared by every caller.
     */
    private static boolean enabled = false;

    /**
     * Gated only by isLoggable, with no level check, and written through printStackTrace rather
     * than Timber.
     */
    public static void logThrowable(Throwable t) {
        if (isLoggable()) {
            t.printStackTrace();
        }
    }

    public static void logDebugCaller(String message) {
        if (LogUtils.isLoggable() && LogLevel.DEBUG.ordinal() >= minLevel.ordinal()) {
            String tag = callerTag();
            Timber.tag(tag).d(message);
        }
    }

    public static void logDebugThrowable(String tag, String message, Throwable t) {
        if (LogUtils.isLoggable() && LogLevel.DEBUG.ordinal() >= minLevel.ordinal()) {
            Timber.tag(tag).e(t, message);
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (LogUtils.isLoggable() && LogLevel.VERBOSE.ordinal() >= minLevel.ordinal()) {
            Timber.tag(tag).v(msg);
        }
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (LogUtils.isLoggable() && LogLevel.DEBUG.ordinal() >= minLevel.ordinal()) {
            Timber.tag(tag).d(msg);
        }
    }

    public static void logError(String tag, String message) {
        if (LogUtils.isLoggable() && LogLevel.ERROR.ordinal() >= minLevel.ordinal()) {
            Timber.tag(tag).e(message);
        }
    }

    public static void logErrorCaller(String message) {
        if (LogUtils.isLoggable() && LogLevel.ERROR.ordinal() >= minLevel.ordinal()) {
            String tag = callerTag();
            Timber.tag(tag).e(message);
        }
    }

    public static void logErrorThrowable(String tag, String message, Throwable t) {
        if (LogUtils.isLoggable() && LogLevel.ERROR.ordinal() >= minLevel.ordinal()) {
            Timber.tag(tag).e(t, message);
        }
    }

    public static void logDebugTagged(String tag, String message) {
        if (LogUtils.isLoggable() && LogLevel.DEBUG.ordinal() >= minLevel.ordinal()) {
            Timber.tag(tag).d(message);
        }
    }

    public static void logDebugCallerText(String message) {
        if (LogUtils.isLoggable() && LogLevel.DEBUG.ordinal() >= minLevel.ordinal()) {
            String tag = callerTag();
            Timber.tag(tag).d(message);
        }
    }

    public static void logWarnCaller(String message) {
        if (LogUtils.isLoggable() && LogLevel.WARN.ordinal() >= minLevel.ordinal()) {
            String tag = callerTag();
            Timber.tag(tag).w(message);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (LogUtils.isLoggable() && LogLevel.INFO.ordinal() >= minLevel.ordinal()) {
            Timber.tag(tag).i(msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (isLoggable() && LogLevel.WARN.ordinal() >= minLevel.ordinal()) {
            Timber.tag(tag).w(msg);
        }
    }

    /**
     * For a frame of class com.example.Foo in method onCreate, the tag is
     * com.example.Foo:onCreate.
     */
    private static String callerTag() {
        final StackTraceElement stackTraceElement = callerStackElement();
        String className = stackTraceElement.getClassName();
        String methodName = stackTraceElement.getMethodName();
        return className + ":" + methodName;
    }

    private static boolean isLoggable() {
        return enabled || LibConfig.INSTANCE.isApkDebug();
    }

    // Index 5 skips the stack frames of the logging helpers and points at the caller
    private static StackTraceElement callerStackElement() {
        final Thread t = Thread.currentThread();
        final StackTraceElement elements[] = t.getStackTrace();
        return elements[5];
    }

    public static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }

    /**
     * callerTag is evaluated here, before logInfo runs, so the stack depth matches the other
     * caller methods that call callerTag directly, and index 5 still reaches the frame that called
     * this method.
     */
    public static void logInfoCaller() {
        logInfo(callerTag(), "");
    }

    public static void logInfoCallerMessage(String msg) {
        logInfo(callerTag(), msg);
    }

    public static void log(String tag, String msg) {
        logDebug(tag, msg);
    }
}
