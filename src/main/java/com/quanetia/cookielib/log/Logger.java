/*
 * Sends messages to the platform log through LogUtils, chosen by numeric level, and splits long
 * messages into chunks. When file logging is on, it also passes each whole message to
 * LogFileWriter. Static state holds the file-logging flag and the log directory. If none was set,
 * the directory is created lazily under the app's files directory on first request.
 */
package com.quanetia.cookielib.log;

import com.quanetia.cookielib.LibConfig;
import com.quanetia.cookielib.LogUtils;

import java.io.File;

public class Logger {

    /**
     * Only values 1 to 5 reach a LogUtils call in dispatch. Any other value, including LEVEL_JSON
     * and LEVEL_XML, hits the default branch and is not sent to the platform log, though logSplit
     * still writes it to file when file logging is on.
     */
    static final int LEVEL_VERBOSE = 1;
    static final int LEVEL_DEBUG = 2;
    static final int LEVEL_INFO = 3;
    static final int LEVEL_WARN = 4;
    static final int LEVEL_ERROR = 5;

    public static final int LEVEL_JSON = 7;

    public static final int LEVEL_XML = 8;

    /**
     * Same value as LEVEL_WARN, so it dispatches as a warning.
     */
    static final int LEVEL_WARN_ALIAS = 4;

    static final String PARAM_LABEL = "Param";

    static final String NULL_STRING = "null";

    /**
     * Falls back to an empty string when the property is unset.
     */
    static final String LINE_SEPARATOR = System.getProperty("line.separator") == null ? "" : System.getProperty("line.separator");

    static final String MSG_NULL_OBJECT = "Log with null object";

    static final String EXECUTE_TAG = "execute";

    static final String HTTP_LOG_TAG = "http_log";

    private static boolean fileLogging = false;

    private static File logDirectory;

    public static void createLogDirectory(String directory) {
        if (directory == null || directory.isEmpty()) {
            return;
        }
        // Nothing is assigned when the files directory is null. The mkdirs result is not checked,
        // so logDirectory is set even if the directory could not be created.
        File appDirectory = LibConfig.INSTANCE.getApp().getFilesDir();
        if (appDirectory != null) {
            File logDir = new File(appDirectory.getPath() + "/" + directory + "/");
            logDir.mkdirs();
            logDirectory = logDir;
        }
    }

    public static File getLogDirectory() {
        if (logDirectory == null) {
            // Lazy default directory; the result can still be null if the app files directory
            // could not be resolved.
            createLogDirectory("cookie_log");
        }
        return logDirectory;
    }

    static boolean isFileLogging() {
        return fileLogging;
    }

    public static void setLogDirectory(File file) {
        logDirectory = file;
    }

    public static void setFileLogging(boolean fileLogging) {
        Logger.fileLogging = fileLogging;
    }


    // Splits the message into 4000-character chunks before passing it to the platform log
    public static void logSplit(int logLevel, String tag, String msg) {
        int jsonConstant = 4000;
        // Example: 9000 characters gives parts 2, so chunks [0,4000) and [4000,8000) go out, then
        // the remainder [8000,9000). An exact multiple such as 8000 ends with an empty final
        // dispatch. Anything under 4000 goes out in one call.
        int parts = msg.length() / jsonConstant;
        int index = 0;
        if (parts > 0) {
            for (int c = 0; c < parts; c++) {
                int end = index + jsonConstant;
                dispatch(logLevel, tag, msg.substring(index, end));
                index = end;
            }
            dispatch(logLevel, tag, msg.substring(index));
        } else {
            dispatch(logLevel, tag, msg);
        }
        // The file receives the full unsplit message once, after all chunks are sent.
        if (isFileLogging()) {
            LogFileWriter.write(msg);
        }

    }

    private static void dispatch(int severity, String tag, String msg) {
        switch (severity) {
            case LEVEL_VERBOSE:
                LogUtils.logVerbose(tag, msg);
                break;
            case LEVEL_DEBUG:
                LogUtils.logDebugTagged(tag, msg);
                break;
            case LEVEL_INFO:
                LogUtils.logInfo(tag, msg);
                break;
            case LEVEL_WARN:
                LogUtils.logWarn(tag, msg);
                break;
            case LEVEL_ERROR:
                LogUtils.logError(tag, msg);
                break;
            default:
                break;
        }
    }

}
