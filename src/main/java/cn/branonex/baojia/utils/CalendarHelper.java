/*
 * Helpers to compare two Calendar values by day and to turn a Calendar month index into a month
 * label.
 */
package cn.branonex.baojia.utils;

import java.util.Calendar;

/**
 * Calendar 的比较和月份名称。
 */
public class CalendarHelper {

    /**
     * Compares year and day of year as each calendar reports them, in its own time zone; 31 Dec
     * 2023 and 31 Dec 2024 differ by year.
     */
    public static boolean isSameDay(Calendar one, Calendar two) {
        return one.get(Calendar.YEAR) == two.get(Calendar.YEAR)
                && one.get(Calendar.DAY_OF_YEAR) == two.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * month 为 Calendar.MONTH 的值（0 为一月），返回“1月”到“12月”。
     */
    public static String monthName(int month) {
        return (month + 1) + "月";
    }
}
