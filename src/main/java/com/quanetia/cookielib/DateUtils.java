/*
 * Formats timestamps and compares days by turning each instant into a yyyy-MM-dd string in the
 * default time zone and comparing the strings. getFormatter keeps one ThreadLocal SimpleDateFormat
 * per pattern, because SimpleDateFormat is not thread safe, while formatTime builds a fresh
 * formatter on each call. The consecutive-day checks first bound the raw millisecond gap, then add
 * calendar days to the first instant and compare the resulting day strings.
 */
package com.quanetia.cookielib;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DateUtils {
    /**
     * Keyed by pattern; each thread lazily gets its own formatter from the ThreadLocal.
     */
    private static final Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new ConcurrentHashMap<>();

    public static SimpleDateFormat getFormatter(final String pattern) {
        if (formatCache.containsKey(pattern)) {
            // If two threads miss at the same time, both create and put a ThreadLocal and the
            // later put stays. Each thread still gets a formatter for the pattern.
            return formatCache.get(pattern).get();
        }
        ThreadLocal<SimpleDateFormat> tl = new ThreadLocal<SimpleDateFormat>(){
            @Override
            protected SimpleDateFormat initialValue() {
                return new SimpleDateFormat(pattern, Locale.getDefault());
            }
        };
        formatCache.put(pattern, tl);
        return tl.get();
    }

    /**
     * 格式化时间
     *
     * @param timeMillis 时间戳
     */
    public static String formatTime(Long timeMillis, String format1) {
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat formatter = new SimpleDateFormat(
                format1, Locale.CHINESE);
        try {
            // Unboxing a null timeMillis throws inside the try, so the result is an empty string
            // rather than an exception. A bad pattern throws when the formatter is constructed
            // above, outside the try.
            String item = formatter.format(new Date(timeMillis));
            sb.append(item);
        } catch (Exception e) {
            LogUtils.logInfoCallerMessage("事件格式化异常");
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String formatDate(Date date) {
        return getFormatter("yyyy-MM-dd").format(date);
    }

    public static String formatDateMillis(long timeMillis) {
        // SimpleDateFormat.format(Object) accepts a Number as epoch millis, so the long is boxed
        // and formatted directly.
        return getFormatter("yyyy-MM-dd").format(timeMillis);
    }

    /** The day of [timeMillis] as yyyy-MM-dd, for telling days apart. */
    public static String formatDay(long timeMillis) {
        return formatTime(timeMillis, "yyyy-MM-dd");
    }

    public static String toDay(long timeMillis) {
        return formatDay(timeMillis);
    }

    /**
     * 判断是否是同一天
     */
    public static boolean isSameDay(Long date1, Long date2) {
        String item1 = formatDateMillis(date1);
        String item2 = formatDateMillis(date2);
        return item1.equals(item2);
    }

    /**
     * 是否是今天
     */
    public static boolean isToday(long lastDate) {
        String item1 = formatDateMillis(lastDate);
        String item2 = formatDate(new Date());
        return item1.equals(item2);
    }

    public static boolean isConsecutiveDay(Long date1, Long date2) {
        long diff = date2 - date1;
        // The gap must be over 0 and at most 48 h. For example, 23:00 on day D to 01:00 on D+1 is
        // a 2 h gap, and date1 plus one day formats as D+1, equal to date2, so the result is true.
        // Two times on the same day give false.
        if (diff > 0 && diff <= 2 * 24 * 60 * 60 * 1000L) { // 1 -2 day gap
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTimeInMillis(date1);
            currentCal.add(Calendar.DAY_OF_YEAR, 1);
            String item1 = formatDateMillis(currentCal.getTimeInMillis());
            String item2 = formatDateMillis(date2);
            return item1.equals(item2);
        }
        return false;
    }

    public static boolean isTwoDaysLater(Long date1, Long date2) {
        long diff = date2 - date1;
        // Same check with a 72 h bound and two added days: 09:00 on D to 20:00 on D+2 gives true.
        if (diff > 0 && diff <= 3 * 24 * 60 * 60 * 1000L) {
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTimeInMillis(date1);
            currentCal.add(Calendar.DAY_OF_YEAR, 2);
            String item1 = formatDateMillis(currentCal.getTimeInMillis());
            String item2 = formatDateMillis(date2);
            return item1.equals(item2);
        }
        return false;
    }

    public static long startOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding 0 months leaves the date's month as given.
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startOfMonth = calendar.getTimeInMillis();
        return startOfMonth;
    }

    public static long endOfMonth(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, 0);
        // getActualMaximum gives the month's real length, for example 29 in a leap-year February
        // or 30 in April.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        long endOfMonth = calendar.getTimeInMillis();
        return endOfMonth;
    }
}
