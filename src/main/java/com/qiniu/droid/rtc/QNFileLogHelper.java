/*
 * Writes the SDK's log lines into size-capped, rotating files under the app's internal files
 * directory and can upload a chosen file. All file work runs in order on one background
 * HandlerThread: onLogMessage stamps the time on the caller's thread and posts the write, and
 * checkAndSaveFile opens a new log file and a paired "-qnloginfo" file when needed. On rotation it
 * writes app and device JSON into the paired file and deletes the oldest log files, with their
 * paired files, beyond the allowed count. init must run before any message is posted, because it
 * sets the directory path and File. reportLogFile uploads a file together with its paired info
 * text and deletes both once the upload succeeds.
 */
package com.qiniu.droid.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.g1_2;
import androidx.annotation.h1_2;

import com.qiniu.droid.rtc.qos.PandoraUploader;
import com.qiniu.droid.rtc.utils.BitmapUtils;
import com.qiniu.droid.rtc.utils.FileUtils;
import com.qiniu.droid.rtc.utils.HttpRequest;
import com.qiniu.droid.rtc.utils.JsonUtil;
import com.qiniu.droid.rtc.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class QNFileLogHelper {

    private static final String LOG_DIR = "QNRTCLog";
    private static final String NAME_CONNECTOR = "-";
    private static final String TAG = "QNFileLogHelper";
    private static final String LOG_FILE_SUFFIX = ".log";
    /**
     * Fields are time, pid, thread ID, severity, tag and message; with pid 1234, thread 56,
     * severity "I" and tag "T" a line reads "<time> 1234 56 I T: <message>".
     */
    private static final String LOG_FORMAT = "%s %d %d %s %s: %s";
    private static final String LOG_INFO_POSTFIX = "qnloginfo";
    /**
     * Names are only second-precise, so only the handler thread uses this formatter, and two
     * rotations in the same second map to the same name.
     */
    private static final SimpleDateFormat LOG_FILE_DATE_FORMAT = new SimpleDateFormat("MM-dd-HH-mm-ss");
    /**
     * Used from any caller thread, so onLogMessage formats under a lock on this object, since
     * SimpleDateFormat is not thread-safe.
     */
    private static final SimpleDateFormat LOG_TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    // log file max size:3 MB
    private static final int LOG_FILE_MAX_SIZE = 3 * 1024 * 1024;
    private static final int LOG_MAX_NUM = 3;
    private static QNFileLogHelper mInstance = null;
    private Context mContext;
    private String mLogDirPath;
    private String mUserPathPrefix;
    /**
     * Counts only main .log files; paired info files are left out of the count and deleted along
     * with their log file.
     */
    private int mLogFileMaxCount = LOG_MAX_NUM;
    private FileOutputStream mCurrentOutputStream;
    private FileOutputStream mCurrentInfoOutputStream;
    /**
     * Set to null by releaseStream, which makes the next write open a new pair of files.
     */
    private File mCurrentLogFile;
    private File mCurrentLogInfoFile;
    private File mLogDirPathFile;
    private int mPid;
    private boolean mInit;
    private boolean mIsLogFileEnabled = true;
    /**
     * Posting to this handler keeps every stream write, rotation and upload on one thread and in
     * posting order, so the streams and file fields need no lock.
     */
    private Handler mLogHelperHandler;

    private QNFileLogHelper() {
        // The thread is started here and lives as long as the singleton.
        HandlerThread mLogHelperThread = new HandlerThread("logHelper");
        mLogHelperThread.start();
        mLogHelperHandler = new Handler(mLogHelperThread.getLooper());
    }

    /**
     * Runs on the handler thread and writes one formatted line, opening a new file pair first if
     * none is open or the current log has reached LOG_FILE_MAX_SIZE.
     */
    private void checkAndSaveFile(String severity, String tag, String message, int threadID, String time) {
        if (mCurrentLogFile == null || mCurrentLogFile.length() >= LOG_FILE_MAX_SIZE) {
            releaseStream();
            // With prefix "demo" the names become "demo-<MM-dd-HH-mm-ss>.log" and
            // "demo-<MM-dd-HH-mm-ss>-qnloginfo.log"; a null prefix drops "demo-".
            String timeStr = (mUserPathPrefix != null ? (mUserPathPrefix + NAME_CONNECTOR) : "")
                    + LOG_FILE_DATE_FORMAT.format(new Date());
            mCurrentLogFile = new File(mLogDirPath, timeStr + LOG_FILE_SUFFIX);
            mCurrentLogInfoFile = new File(mLogDirPath, timeStr + NAME_CONNECTOR + LOG_INFO_POSTFIX + LOG_FILE_SUFFIX);
            Logger.i(TAG, "new log file path: " + mCurrentLogFile.getAbsolutePath());
            try {
                mCurrentOutputStream = new FileOutputStream(mCurrentLogFile);
                mCurrentInfoOutputStream = new FileOutputStream(mCurrentLogInfoFile);
            } catch (FileNotFoundException e) {
                Log.e("QRTCDroid", "QNFileLogHelper e: " + e.getMessage());
                // Returning here drops the current message, and since mCurrentLogFile stays set,
                // the next call does not open a new pair.
                return;
            }
            // The info JSON is posted, not written directly, so it lands in the info file after
            // this task's log line.
            saveCurrentBaseInfo();
            File[] files = mLogDirPathFile.listFiles();
            List<File> logs = new ArrayList<>();
            for (File f : files) {
                // Info files are filtered out so that only main logs count toward
                // mLogFileMaxCount.
                if (!f.getName().contains(LOG_INFO_POSTFIX)) {
                    logs.add(f);
                }
            }
            // Example: five logs with a max of 3 gives delNum 2, so after the oldest-first sort
            // the two oldest logs and their info files are deleted.
            int delNum = logs.size() - mLogFileMaxCount;
            if (logs.size() > mLogFileMaxCount) {
                Collections.sort(logs, new FileComparator());
                for (int i = 0; i < delNum; i++) {
                    if (getInfoFileName(logs.get(i).getName()) != null) {
                        new File(mLogDirPath, getInfoFileName(logs.get(i).getName())).delete();
                    }
                    logs.get(i).delete();
                }
            }
        }
        // Newlines are stripped so that each entry stays on one line; saveOutputStream adds the
        // line break.
        String log = String.format(LOG_FORMAT, time, mPid, threadID, severity, tag, message.replace("\n", ""));
        saveOutputStream(mCurrentOutputStream, log);
    }

    /**
     * Maps "x.log" to "x-qnloginfo.log", cutting at the first ".log"; a name without ".log" gives
     * null.
     */
    private String getInfoFileName(String name) {
        String infoFileName = null;
        if (name != null && name.contains(LOG_FILE_SUFFIX)) {
            infoFileName = name.substring(0, name.indexOf(LOG_FILE_SUFFIX)) + NAME_CONNECTOR + LOG_INFO_POSTFIX + LOG_FILE_SUFFIX;
        }
        return infoFileName;
    }

    public synchronized static QNFileLogHelper getInstance() {
        if (mInstance == null) {
            mInstance = new QNFileLogHelper();
        }
        return mInstance;
    }

    /**
     * Closes both streams, logging any IOException, and sets the file fields to null so that the
     * next message starts a new pair.
     */
    private void releaseStream() {
        try {
            if (mCurrentOutputStream != null) {
                mCurrentOutputStream.close();
            }
            if (mCurrentInfoOutputStream != null) {
                mCurrentInfoOutputStream.close();
            }
        } catch (IOException e) {
            Log.e("QRTCDroid", "QNFileLogHelper release: " + e.getMessage());
        }
        mCurrentLogFile = null;
        mCurrentLogInfoFile = null;
    }

    /**
     * Returns true only when the HTTP request gives a non-null result; when a callback is set,
     * every path calls it once, with success or with the reason for failure.
     */
    private boolean reportFileToPandora(File logFile, String logFileInfo, LogReportCallback callback) {
        if (!logFile.exists()) {
            if (callback != null) {
                callback.onReportError(logFile.getName(), "File not exist");
            }
            return false;
        }
        if (!logFile.isFile()) {
            Logger.w(TAG, "Invalid log file path!");
            if (callback != null) {
                callback.onReportError(logFile.getName(), "Invalid log file path!");
            }
            return false;
        }
        // A null body from PandoraUploader counts as an invalid file and nothing is sent.
        String buffer = PandoraUploader.getInstance().buildRequestBody(logFile, logFileInfo);
        if (null != buffer) {
            Logger.i(TAG, "reportLogFileByPath " + logFile.getPath());
            HttpRequest request = new HttpRequest("POST", PandoraUploader.getInstance().getUploadUrl(), buffer);
            request.setContentType("application/json");
            request.setEncoding("gzip");
            String resultStr = request.execute(true);
            if (resultStr != null) {
                if (callback != null) {
                    callback.onReportSuccess(logFile.getName());
                }
            } else {
                Logger.w(TAG, "Upload error for " + logFile.getName() + " : " + request.getErrorMessage());
                if (callback != null) {
                    callback.onReportError(logFile.getName(), "Upload error : " + request.getErrorMessage());
                }
            }
            return resultStr != null;
        } else {
            Logger.w(TAG, "Invalid log file!");
            if (callback != null) {
                callback.onReportError(logFile.getName(), "Invalid log file!");
            }
            return false;
        }
    }

    /**
     * Collects package, app and SDK versions, device model and OS into one JSON line for the new
     * info file.
     */
    private void saveCurrentBaseInfo() {
        JSONObject object = new JSONObject();
        JsonUtil.put(object, "bundle_id", BitmapUtils.getPackageName(mContext));
        JsonUtil.put(object, "app_version", BitmapUtils.getAppVersion(mContext));
        JsonUtil.put(object, "sdk_version", "5.2.0-63c47cb");
        JsonUtil.put(object, "device_model", BitmapUtils.getDeviceModel());
        JsonUtil.put(object, "os_platform", "Android");
        JsonUtil.put(object, "os_version", BitmapUtils.getOsVersion());
        mLogHelperHandler.post(() -> saveOutputStream(mCurrentInfoOutputStream, object.toString()));
    }

    /**
     * Appends the text plus a newline using the platform default charset; a null stream or text is
     * skipped, and write errors are only logged.
     */
    private void saveOutputStream(FileOutputStream stream, String info) {
        if (stream != null && info != null) {
            try {
                stream.write((info + "\n").getBytes());
            } catch (IOException e) {
                Log.e("QRTCDroid", "QNFileLogHelper e: " + e.getMessage());
            }
        }
    }

    @g1_2
    String getLogDir() {
        // Null until init has run.
        return mLogDirPath;
    }

    /**
     * Returns the main log names oldest first, leaving out info files, or null when
     * FileUtils.listFiles gives null.
     */
    public List<String> getLogFiles() {
        File[] files = FileUtils.listFiles(mLogDirPathFile);
        if (files != null) {
            List<String> fileList = new ArrayList<>();
            List<File> logs = Arrays.asList(files);
            Collections.sort(logs, new FileComparator());
            for (File f : logs) {
                if (!f.getName().contains(LOG_INFO_POSTFIX)) {
                    fileList.add(f.getName());
                }
            }
            return fileList;
        } else {
            return null;
        }
    }

    /**
     * A null context or a second call returns early; the log directory itself is created later,
     * when the first message is written.
     */
    public void init(Context context) {
        if (context == null) {
            Logger.e(TAG, "Error: context is null!");
            return;
        }
        if (mInit) {
            Logger.w(TAG, "Not allow repeat init!");
            return;
        }
        // The application context is kept so that the singleton does not hold a shorter-lived
        // Context.
        mContext = context.getApplicationContext();
        // This process ID goes into every log line.
        mPid = android.os.Process.myPid();
        mLogDirPath = mContext.getFilesDir().getAbsolutePath() + File.separator + LOG_DIR;
        Logger.i(TAG, "QNFileLogHelper init, log file directory: " + mLogDirPath);
        mLogDirPathFile = new File(mLogDirPath);
        mInit = true;
    }

    /**
     * Drops the message when file logging is off; otherwise the timestamp is taken now, so lines
     * show call time rather than write time.
     */
    public void onLogMessage(String severity, String tag, String message, int threadID) {
        if (!mIsLogFileEnabled) {
            return;
        }
        String time;
        synchronized (LOG_TIME_FORMAT) {
            time = LOG_TIME_FORMAT.format(new Date());
        }
        mLogHelperHandler.post(() -> {
            // The directory is checked on every write, so a deleted directory is created again; if
            // that fails, the message is dropped.
            if (!mLogDirPathFile.exists() && !mLogDirPathFile.mkdir()) {
                Log.e("QRTCDroid", "QNFileLogHelper Can not create dir " + mLogDirPath);
                return;
            }
            checkAndSaveFile(severity, tag, message, threadID, time);
        });
    }

    public void release() {
        // Only clears the flag so init can run again; the streams and the handler thread stay
        // open.
        mInit = false;
    }

    @h1_2
    public void reportLogFile(String logFileName, LogReportCallback callback) {
        if (logFileName == null || logFileName.isEmpty()) {
            Logger.w(TAG, "Bad report path!");
            return;
        }
        mLogHelperHandler.post(() -> {
            // The name is resolved inside the log directory, so it should be one of the names that
            // getLogFiles returns.
            File logs = new File(mLogDirPath, logFileName);
            File logsInfo = (getInfoFileName(logFileName) == null) ? null
                    : new File(mLogDirPath, getInfoFileName(logFileName));
            String logFileInfo = null;
            if (logsInfo != null) {
                logFileInfo = FileUtils.readFile(logsInfo, true);
            }
            if (reportFileToPandora(logs, logFileInfo, callback)) {
                // The reported file may be the one in use, so the streams are closed before
                // deletion, and the next message opens a new pair.
                releaseStream();
                logs.delete();
                if (logsInfo != null) {
                    logsInfo.delete();
                }
                Logger.i(TAG, "After report, delete " + logFileName);
            }
        });
    }

    @h1_2
    public void reportLogFileByPath(String logFilePath, LogReportCallback callback) {
        if (logFilePath == null || logFilePath.isEmpty()) {
            Logger.w(TAG, "Bad report path!");
            return;
        }
        // Uploads any file by full path with no info text and never deletes it.
        mLogHelperHandler.post(() -> reportFileToPandora(new File(logFilePath), null, callback));
    }

    /**
     * The prefix takes effect only at the next rotation; disabling stops new writes but leaves the
     * current streams open.
     */
    public void setLogFileEnabled(boolean flag, String userPrefix) {
        mIsLogFileEnabled = flag;
        mUserPathPrefix = userPrefix;
        Logger.i(TAG, "Log file is " + (mIsLogFileEnabled ? "enabled" : "disabled")
                + "; prefix " + mUserPathPrefix);
    }

    public void setLogFileMaxCount(int maxCount) {
        // Applied at the next rotation, when old files are deleted.
        mLogFileMaxCount = maxCount;
    }

    /**
     * Appends room details as a JSON line to the current info file; before any file pair has been
     * opened the stream is null and the line is skipped.
     */
    public void setRoomInfoAndSave(String userID, String roomName, String appID) {
        JSONObject object = new JSONObject();
        JsonUtil.put(object, "user_id", userID);
        JsonUtil.put(object, "room_name", roomName);
        JsonUtil.put(object, "app_id", appID);
        mLogHelperHandler.post(() -> saveOutputStream(mCurrentInfoOutputStream, object.toString()));
    }

    /**
     * Orders files by lastModified, oldest first; equal times return 1 rather than 0.
     */
    private class FileComparator implements Comparator<File> {
        @Override
        public int compare(File lhs, File rhs) {
            if (lhs.lastModified() < rhs.lastModified()) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    /**
     * Both methods are called on the log helper's background thread, not on the caller's.
     */
    public interface LogReportCallback {
        void onReportError(String filename, String errorMsg);

        void onReportSuccess(String filename);
    }
}
