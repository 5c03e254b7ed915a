/*
 * Reads a whole text file as UTF-8 into one string through a single static helper.
 */
package util.text;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtils {

    // Joins the file's lines without separators; null if the file does not exist
    public static String readFileLines(String dir, String filename) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            File file = new File(dir, filename);
            if (!file.exists()) {
                return null;
            }
            // An IOException while opening or reading stops early, and the text read so far is
            // returned. So an existing file yields a string, possibly empty, never null.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException ignored) {
        } finally {
            // reader stays null if opening failed, so close runs only on a stream that was opened,
            // and any close error is swallowed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored1) {
                }
            }
        }
        return sb.toString();
    }
}
