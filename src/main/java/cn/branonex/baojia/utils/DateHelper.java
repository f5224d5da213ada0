/*
 * Date helpers that check whether a millisecond timestamp falls on today and format a second-based
 * timestamp.
 */
package cn.branonex.baojia.utils;

import java.util.Calendar;

/**
 * 日期判断和格式化。
 */
public class DateHelper {

    /**
     * timestampMillis 与现在是否同一天（默认时区）。
     */
    public static boolean isToday(long timestampMillis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timestampMillis);
        // Compares with a fresh Calendar for the current time in the default time zone.
        return CalendarHelper.isSameDay(day, Calendar.getInstance());
    }

    /**
     * 按 pattern 格式化以秒计的时间戳。
     */
    public static String format(long timestampSeconds, String pattern) {
        // The timestamp is in seconds, unlike isToday, which takes milliseconds.
        return TimeUtils.formatTimestamp(timestampSeconds, pattern);
    }
}
