package com.quanetia.cookielib.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log messages to a file per day in Logger's log directory.
 */
class LogFileWriter {

    static synchronized void write(String msg) {
        File dir = Logger.getLogDirectory();
        if (dir == null) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        try (FileWriter writer = new FileWriter(new File(dir, day + ".log"), true)) {
            writer.write(time + " " + msg + Logger.LINE_SEPARATOR);
        } catch (IOException ignored) {
            // a log line that can't be written is dropped
        }
    }
}
