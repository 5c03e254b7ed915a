/*
 * Collects static string helpers: blank and null checks, null-safe map lookup and equality, SHA-1
 * hex digests, two GZIP-plus-Base64 encoders, stack-trace capture and two reflective platform
 * lookups. The compressing, hashing and reflective helpers catch any exception and return a
 * fallback of "", null or the given default instead of throwing. isBlank is the shared input guard
 * for compressToBase64 and sha1.
 */
package util.text;

import android.os.Environment;
import android.util.Base64;

import codec.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class StringUtils {

    /**
     * Blank input, including whitespace only, returns "" before any work. Otherwise the UTF-8
     * bytes are gzipped in 1 KB chunks and Base64-encoded with NO_WRAP, so the result has no line
     * breaks. Any exception also yields "", so "" does not tell failure from blank input.
     */
    public static String compressToBase64(String input) {
        if (isBlank(input)) {
            return "";
        }
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(input.getBytes("utf-8"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer, 0, buffer.length)) != -1) {
                gzip.write(buffer, 0, n);
            }
            gzip.flush();
            // close finishes the GZIP stream and writes its trailer, so the compressed bytes are
            // complete only after this call.
            gzip.close();
            byte[] compressed = out.toByteArray();
            out.flush();
            out.close();
            in.close();
            return new String(android.util.Base64.encode(compressed, android.util.Base64.NO_WRAP));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Uses the platform default charset. Java bytes are signed, so b >= 127 matches only 127.
     * Bytes of 0x80 and above are negative and fail b < 32, which means non-ASCII text such as
     * the UTF-8 bytes of "é" returns false.
     */
    public static boolean isPrintableAscii(String str) {
        for (byte b : str.getBytes()) {
            // The kept range is 32 (space) to 126 (~). An empty string has no bytes and returns
            // true.
            if (b < 32 || b >= 127)
                return false;
        }
        return true;
    }

    /**
     * Returns fallback when the map is null, the key is absent, or the key maps to null.
     */
    public static String getMapValue(Map<String, String> map, String key, String fallback) {
        if (map == null) {
            return fallback;
        }
        String v = map.get(key);
        return v == null ? fallback : v;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Two nulls count as equal, and a null never equals a non-null string.
     */
    public static boolean equalsSafe(String s1, String s2) {
        if (s1 == null)
            return s2 == null;
        return s1.equals(s2);
    }

    /**
     * Returns null for blank input and on any exception; otherwise 40 lowercase hex characters,
     * two per digest byte.
     */
    public static String sha1(String str) {
        try {
            if (isBlank(str)) {
                return null;
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(str.getBytes("UTF-8"));
            byte[] hash = digest.digest();

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < hash.length; i++) {
                // %02x formats a negative byte by its unsigned value, so -1 becomes "ff" and every
                // byte gives exactly two characters.
                sb.append(String.format("%02x", hash[i]));
            }

            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True for null, "" and strings made only of Character.isWhitespace characters, such as "
     * \t\n"; "a " is not blank.
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int len = str.length();
        if (len == 0) {
            return true;
        }
        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * Calls android.os.SystemProperties.get(key, default) through reflection. If the class or
     * method cannot be reached or the call throws, defaultValue is returned.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> sysProp = Class.forName("android.os.SystemProperties");
            Method getMethod = sysProp.getMethod("get", new Class[]{String.class, String.class});
            return (String)getMethod.invoke(null, new Object[]{key, defaultValue});
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Captures the full printed trace, including any chained causes, as a string.
     */
    public static String stackTraceToString(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static File getEnvironmentFile() {
        try {
            // The Environment method is looked up reflectively by its encoded name
            String s = new String(StringDecoder.decode("Z2V0RXh0ZXJuYWxTdG9yYWdlRGlyZWN0b3J5"));
            // The method is invoked with no arguments and no instance, so it must be static, and
            // its result is cast to File. A failed decode, lookup, call or cast returns null.
            return (File)Environment.class.getMethod(s, new Class[0]).invoke(null, new Object[0]);
        } catch (Exception e) {
            return null;
        }
    }

    // GZIP data prefixed with the input length as a little-endian int
    public static String compressWithLength(String data) {
        try {
            // The prefix is data.length(), the UTF-16 char count, so "abc" gives 03 00 00 00. A
            // null data throws here and ends in the catch, returning "".
            byte[] lenBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(data.length()).array();
            ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length());
            GZIPOutputStream gzipOut = new GZIPOutputStream(bos);
            gzipOut.write(data.getBytes("UTF-8"));
            // Closing the GZIP stream writes its trailer, so bos holds the full compressed data
            // only after this.
            gzipOut.close();
            bos.close();

            byte[] result = new byte[4 + bos.toByteArray().length];
            System.arraycopy(lenBytes, 0, result, 0, 4);
            System.arraycopy(bos.toByteArray(), 0, result, 4, bos.toByteArray().length);
            // URL_SAFE writes - and _ in place of + and /, and without NO_WRAP the output keeps
            // Base64 line breaks.
            return Base64.encodeToString(result, Base64.URL_SAFE);
        } catch (Exception ex) {
            return "";
        }
    }
}
