/*
 * Static date helpers on Calendar and SimpleDateFormat that use the device's default time zone,
 * except formatTimeGmt8. The units differ: formatTime, formatTimestamp and getDayDiff read longs
 * as epoch seconds and multiply by 1000, while isSameDayAsToday, formatDate, addDays and
 * formatTimeGmt8 take milliseconds. getDayDiff compares formatTime date strings before it counts
 * days.
 */
package cn.branonex.drivingtest.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatUtils {

    /**
     * A null argument returns false; otherwise the year, month and day fields are compared with a
     * fresh Calendar for the current moment.
     */
    public static boolean isToday(Calendar c) {
        if (c != null) {
            Calendar current = Calendar.getInstance();
            if (c.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                    && c.get(Calendar.MONTH) == current.get(Calendar.MONTH)
                    && c.get(Calendar.DATE) == current.get(Calendar.DATE)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isSameDay(Calendar c1, Calendar c2) {
        if (c1 != null && c2 != null) {
            if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                    && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                    && c1.get(Calendar.DATE) == c2.get(Calendar.DATE)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isSameDayAsToday(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return isSameDay(calendar, Calendar.getInstance());
    }

    /**
     * Expects the zero-based Calendar month constants; any value outside 0 to 11 leaves monthLabel
     * null.
     */
    public static String getMonthLabel(int month) {
        String monthLabel = null;
        switch (month) {
            case Calendar.JANUARY:
                monthLabel = "";
                break;
            case Calendar.FEBRUARY:
                monthLabel = "";
                break;
            case Calendar.MARCH:
                monthLabel = "";
                break;
            case Calendar.APRIL:
                monthLabel = "";
                break;
            case Calendar.MAY:
                monthLabel = "";
                break;
            case Calendar.JUNE:
                monthLabel = "";
                break;
            case Calendar.JULY:
                monthLabel = "";
                break;
            case Calendar.AUGUST:
                monthLabel = "";
                break;
            case Calendar.SEPTEMBER:
                monthLabel = "";
                break;
            case Calendar.OCTOBER:
                monthLabel = "";
                break;
            case Calendar.NOVEMBER:
                monthLabel = "";
                break;
            case Calendar.DECEMBER:
                monthLabel = "";
                break;
            default:
                break;

        }
        return monthLabel;

    }


    /**
     * The argument is multiplied by 1000, so it is read as seconds; e.g. 86400 formats the moment
     * one day after the epoch.
     */
    public static String formatTime(long milliseconds, String formatRule) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatRule);
        Date date = new Date(milliseconds * 1000);
        return formatter.format(date);
    }
    
    public static String formatDate(long date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date(date));
	}

	public static String getCurrentDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date());
	}

    /**
     * Parses the string as seconds; any exception, such as one from a non-numeric string, is
     * swallowed and formatTxt keeps its initial value.
     */
    public static String formatTimestamp(String timestamp) {
        String formatTxt = "";
        try {
            formatTxt = DateFormatUtils.formatTime(Long.parseLong(timestamp), "");
        } catch (Exception e) {
        }
        return formatTxt;
    }

    /**
     * After moving to day 1, rolling DATE back by one wraps to the last day of that same month,
     * because roll never changes larger fields; e.g. any date in February 2024 gives 29.
     */
    public static int getDaysInMonth(Date date){
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(date);
    	calendar.set(Calendar.DAY_OF_MONTH, 1);
    	calendar.roll(Calendar.DATE, -1);
    	return calendar.get(Calendar.DAY_OF_MONTH);
    }
    
    /**
     * 返回当月最大日期（28~31）
     * @param year
     * @param month
     * @return
     */
	public static int getMaxDayOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		// Callers pass a one-based month while Calendar counts from 0, so (2023, 2) sets FEBRUARY
		// and returns 28.
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DATE, 1);
		calendar.roll(Calendar.DATE, -1);
		return calendar.get(Calendar.DATE);
	}
	
    /**
	 * 增加或减去天数
	 * @param start
	 *            开始时间
	 * @param days
	 *            天数（负数，减去多少天）
	 * @return
	 */
	public static long addDays(Date start, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(start);
		// Unlike roll, add carries into the month and year, so 31 January plus 1 gives 1 February;
		// negative days move backwards.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTimeInMillis();
	}
	
	/**
	 * 获取两个时间相差天数，startTime离endTime多少天（单位：秒）
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static int getDayDiff(long startTime, long endTime) {
		int diffDays = 0;
		// Both inputs are seconds; two times on the same default-zone date return 0 however many
		// hours apart they are.
		String startDate = formatTime(startTime, "yyyy-MM-dd");
		String endDate = formatTime(endTime, "yyyy-MM-dd");
		if (!startDate.equals(endDate)) {
			boolean isMinus = false;
			long diff = -1;
			if (endTime < startTime) {
				diff = startTime - endTime;
				isMinus = true;
			} else {
				diff = endTime - startTime;
			}
			
			// Counts whole days and adds one for any remainder, so partial days round up: 90000
			// seconds is 1 day with 3600 left, giving 2, and 23:00 to 01:00 the next day gives 1.
			diffDays = (int) (diff / 86400L);
			float remian = (diff * 1.0f) % 86400.0f;
			if (remian > 0) {
				diffDays += 1;
			}
			
			// An end before the start yields the same count negated.
			if (isMinus) {
				diffDays *= -1;
			} 
		}

		return diffDays;
	}
	
	/**
	 * Splits seconds into minutes and remaining seconds and appends minute then second; e.g. 125
	 * gives 2 and 5.
	 */
	public static String formatMinutesSeconds(int time){  
		int second=time%60;  
		int minute=time/60;  
		String result = "";  
		return result + minute + "" + second + ""; 
	} 

    /**
     * 根据指定时区格式化时间显示
     *
     * @param ms      单位：毫秒
     * @param pattern 格式化格式
     * @return
     */
    public static String formatTimeGmt8(long ms, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Pins the zone to UTC+8 whatever the device uses; format accepts the long as a Number of
        // epoch milliseconds.
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return format.format(ms);
    }

}
