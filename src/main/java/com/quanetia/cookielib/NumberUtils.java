package com.quanetia.cookielib;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;

public class NumberUtils {

    private static final int TEN_THOUSAND = 10000;
    private static final int HUNDRED_MILLION = 100000000;

    public static int parseIntOrZero(String intStr) {
        return parseIntOrDefault(intStr, 0);
    }

    /**
     * Input that does not parse returns def. A null string ends up here too, because
     * Integer.parseInt throws NumberFormatException for null.
     */
    public static int parseIntOrDefault(String intStr, int def) {
        try {
            return Integer.parseInt(intStr);
        } catch (NumberFormatException nfe) {
            LogUtils.logThrowable(nfe);
            return def;
        }
    }

    public static long parseLongOrDefault(String longStr, long def) {
        try {
            return Long.parseLong(longStr);
        } catch (NumberFormatException nfe) {
            LogUtils.logThrowable(nfe);
            return def;
        }
    }

    /**
     * Counts of at least 10^8 get one decimal and the 亿 suffix, e.g. 123456789 gives "1.2亿".
     * Counts from 10^4 get a whole number and 万, cut by integer division, so 19999 gives "1万".
     * Smaller values, including negatives, print as they are.
     */
    public static String formatCount(long count) {
        DecimalFormat df;

        if (count >= HUNDRED_MILLION) {
            df = new DecimalFormat("0.0");
            return df.format(((float) count) / ((float) HUNDRED_MILLION)) + "亿";
        } else if (count >= TEN_THOUSAND) {
            df = new DecimalFormat("0");
            return df.format(count / TEN_THOUSAND) + "万";
        } else {
            return String.valueOf(count);
        }
    }

    public static float parseFloatOrZero(String floatStr) {
        if (floatStr == null) {
            return 0;
        }
        try {
            return Float.parseFloat(floatStr);
        } catch (NumberFormatException nfe) {
            LogUtils.logThrowable(nfe);
            return 0;
        }
    }

    /**
     * Reads a byte array as little-endian 16-bit values.
     *
     * @param bptr the bytes to convert, may be null
     * @return the shorts read from the input, or null if the input is null
     */
    public static short[] bytesToShorts(byte[] bptr) {
        if (bptr == null) {
            return null;
        }

        // An odd trailing byte is dropped, so five bytes give two shorts.
        final short[] ret = new short[bptr.length / 2]; // two bytes per short
        ByteBuffer.wrap(bptr).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(ret);

        return ret;
    }

    public static long parseLong(String longStr) {
        return NumberUtils.parseLongOrDefault(longStr, 0);
    }

    /**
     * If value is less than min, return min. If value is greater than max,
     * return max. Otherwise, return value.
     *
     * @param min The lower bound for the clamped value
     * @param max The upper bound
     * @param value The value to clamp
     */
    public static int clamp(int min, int max, int value) {
        return value < min ? min : value > max ? max : value;
    }


    /**
     * Anything above 99 shows as "99+". Zero and negatives print as they are.
     */
    public static String formatBadgeCount(int count) {
        return (count > 99) ? "99+" : String.valueOf(count);
    }

    public static String formatIntCount(int count) {
        return formatCount(count);
    }
}
