/*
 * Formatting helpers for chat timestamps and media durations, plus one string-to-millis parser.
 * formatRelativeTime and formatMessageTime compare the target with the current moment by year and
 * day of year, using Calendar in the default time zone. They then pick a label for today, the
 * previous day or older dates. The duration helpers take whole seconds and split them into hours,
 * minutes and seconds with division and remainder.
 */
package com.quanetia.xindao.im.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatUtil {
    private final static long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /**
     * Twelve 31-day months: 372 days, or 32,140,800,000 ms.
     */
    private final static long ONE_YEAR_MILLIS = (24 * 60 * 60 * 1000L) * 31 * 12L;
    private final static long ONE_MONTH_MILLIS = 24 * 60 * 60 * 1000L * 31L;
    private final static long ONE_HOUR_MILLIS = 1L * 60 * 60 * 1000L;
    private final static long ONE_MINUTE_MILLIS = 60 * 1000L;


    /**
     * Indexed by DAY_OF_WEEK - 1, so entry 0 goes with Calendar.SUNDAY.
     */
    private static String[] WEEKDAY_NAMES = {
            "\u661f\u671f\u65e5", "\u661f\u671f\u4e00" , "\u661f\u671f\u4e8c",
            "\u661f\u671f\u4e09", "\u661f\u671f\u56db", "\u661f\u671f\u4e94", "\u661f\u671f\u516d"};

    public static String formatRelativeTime(Long timestamp) {
        if (timestamp == null) {
            return null;
        }

        // 当前时间
        Calendar currentCalendar = Calendar.getInstance();
        int currentDay = currentCalendar.get(Calendar.DAY_OF_YEAR);
        int currentYear = currentCalendar.get(Calendar.YEAR);

        // 输入的时间戳
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTimeInMillis(timestamp);

        int targetYear = targetCalendar.get(Calendar.YEAR);
        int targetDay = targetCalendar.get(Calendar.DAY_OF_YEAR);

        // 时分
        int minutes = targetCalendar.get(Calendar.MINUTE);
        String amPm;
        // The hour is not padded but the minute is, giving strings like 9:05 and 14:30.
        String hour = targetCalendar.get(Calendar.HOUR_OF_DAY) + ":";
        if (minutes < 10) {
            hour = hour + "0" + minutes;
        } else {
            hour = hour + minutes;
        }

        // 如果是今天
        if (currentYear == targetYear && currentDay == targetDay) {
            amPm = getAmPm(targetCalendar.get(Calendar.HOUR_OF_DAY));
            return amPm + " " + hour;
        }

        // 如果是昨天
        String displayTime;

        // Day-of-year differences only count within one year, so a time from the last day of the
        // previous year skips the yesterday and weekday branches and shows year/month/day.
        // Calendar.MONTH is zero-based, hence the + 1 in both date branches, where the int
        // addition runs before the string is built.
        if (currentDay - targetDay == 1 && currentYear == targetYear) {
            displayTime = "\u6628\u5929" + " " + hour;
        } else if (currentDay - targetDay < 7 && currentYear == targetYear) {
            // 一周内，显示星期
            int weekdayIndex = targetCalendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (weekdayIndex < 0) {
                weekdayIndex = WEEKDAY_NAMES.length - 1; // 确保索引不为负数
            }
            // Any difference below 7 lands here, including a later day of the same year, whose
            // difference is negative. Differences of 7 or more fall through to month/day.
            displayTime = WEEKDAY_NAMES[weekdayIndex];
        } else if (currentDay - targetDay > 1 && currentYear == targetYear) {
            // 同一年，显示月日
            displayTime = targetCalendar.get(Calendar.MONTH) + 1 + "/" + targetCalendar.get(Calendar.DAY_OF_MONTH);
        } else {
            // 非同一年，显示年月日
            displayTime = targetYear + "/" + (targetCalendar.get(Calendar.MONTH) + 1) + "/" + targetCalendar.get(Calendar.DAY_OF_MONTH);
        }
        return displayTime;
    }

    /**
     * The pattern uses the default locale. If parsing fails, the stack trace is printed and the
     * time taken at the start of the call is returned instead.
     */
    public static long parseTime(String timeString, String formatType) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = new Date();
        try {
            date = formatter.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Today gives only H:mm. The previous day of the same year gives the yesterday text joined to
     * the time with no space. Anything else gives year/month/day, the time and a trailing space.
     */
    public static String formatMessageTime(Date date) {
        if (date == null) return null;

        // 当前时间
        Calendar currentCalendar = Calendar.getInstance();
        int currentDay = currentCalendar.get(Calendar.DAY_OF_YEAR);
        int currentYear = currentCalendar.get(Calendar.YEAR);

        // 输入的时间
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(date);

        int targetYear = targetCalendar.get(Calendar.YEAR);
        int targetDay = targetCalendar.get(Calendar.DAY_OF_YEAR);

        // 时分
        int minutes = targetCalendar.get(Calendar.MINUTE);
        String hour = targetCalendar.get(Calendar.HOUR_OF_DAY) + ":";
        if (minutes < 10) {
            hour = hour + "0" + minutes;
        } else {
            hour = hour + minutes;
        }

        // 如果是今天
        int day_of_week = targetCalendar.get(Calendar.DAY_OF_WEEK);
        if (currentDay == targetDay && currentYear == targetYear) {
            return hour;
        }

        // 如果是昨天
        if (currentDay - targetDay == 1 && currentYear == targetYear) {
            return "昨天" + hour;
        }

        // 其他情况，显示年月日和时分
        return targetYear + "/" + (targetCalendar.get(Calendar.MONTH) + 1) + "/" + targetCalendar.get(Calendar.DAY_OF_MONTH)
                + " " + hour + " ";
    }

    /**
     * Hours 0 through 12 get the first label and 13 through 23 the second.
     */
    private static String getAmPm(int hour) {
        return hour < 13 ? "\u4e0a\u5348" : "\u4e0b\u5348";
    }

    /**
     * Fields are two digits, and hours appear only from 3600 seconds up. For example, 45 gives
     * 00:45, 125 gives 02:05 and 3725 gives 01:02:05; 100 hours or more print three hour digits.
     */
    public static String formatDuration(int duration) {
        String dst = "00:";
        int sec = duration % 60;
        int durationInMinutes = duration / 60;
        if (durationInMinutes > 0) {
            int min = durationInMinutes % 60;
            int hour = durationInMinutes / 60;
            if (hour > 0) {
                dst = "" + (hour >= 10 ? hour + "" : "0" + hour) + ":" + (min >= 10 ? min + "" : "0" + min) + ":" + (sec >= 10 ? sec + "" : "0" + sec);
            } else {
                dst = "" + (min >= 10 ? min + "" : "0" + min) + ":" + (sec >= 10 ? sec + "" : "0" + sec);
            }
        } else {
            dst += (sec >= 10 ? sec + "" : "0" + sec);
        }
        return dst;
    }

    /**
     * Up to 60 seconds prints the bare count with its unit, and from one hour up zero parts are
     * dropped. When the hour count is a multiple of 24, only the day count hour / 24 remains, so
     * 86461 seconds gives one day and drops its minute and second. Above 24 hours otherwise, every
     * part is printed, zeros included.
     */
    public static String formatChineseDuration(long duration) {
        String time = duration + "\u79d2";
        if (duration > 60) {
            long second = duration % 60;
            long minute = duration / 60;
            time = minute + "\u5206" + second + "\u79d2";
            if (minute >= 60) {
                long hour = minute / 60;
                minute = minute % 60;
                StringBuilder timeSB = new StringBuilder();
                if (hour > 0) {
                    timeSB.append(hour).append("\u5c0f\u65f6");
                }
                if (minute > 0) {
                    timeSB.append(minute).append("\u5206");
                }
                if (second > 0) {
                    timeSB.append(second).append("\u79d2");
                }
                time = timeSB.toString();
                if (hour % 24 == 0) {
                    time = hour / 24 + "\u5929";
                } else if (hour > 24) {
                    time = hour / 24
                            + "\u5929"
                            + (hour % 24)
                            + "\u65f6"
                            + minute
                            + "\u5206"
                            + second
                            + "\u79d2";
                }
            }
        }
        return time;
    }
}
