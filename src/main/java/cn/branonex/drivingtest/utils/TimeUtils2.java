/*
 * Calendar and android.text.format.Time helpers for day comparisons and formatting, all in the
 * device's default time zone. isSameDayAsToday and isYesterday take epoch milliseconds and reduce
 * each date to the integer year*10000 + month*100 + day, while formatTime takes seconds.
 */
package cn.branonex.drivingtest.utils;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils2 {

	/**
	 * 判断是否是今天
	 * @param c
	 * @return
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

	/**
	 * 判断两个日期是否是同一天
	 * @param c1
	 * @param c2
	 * @return
	 */
	public static boolean isSameDay(Calendar c1, Calendar c2) {
		if (c1 != null && c2 != null) {
			// 年份一致才进行比较，否则不是同一天
			if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
					&& c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
					&& c1.get(Calendar.DATE) == c2.get(Calendar.DATE)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 返回月份对应的文字
	 * @param month
	 * @return
	 */
	public static String getMonthLabel(int month) {
		// Expects the zero-based Calendar month constants; anything outside 0 to 11 returns null.
		switch (month) {
		case Calendar.JANUARY:
			return "";
		case Calendar.FEBRUARY:
			return "";
		case Calendar.MARCH:
			return "";
		case Calendar.APRIL:
			return "";
		case Calendar.MAY:
			return "";
		case Calendar.JUNE:
			return "";
		case Calendar.JULY:
			return "";
		case Calendar.AUGUST:
			return "";
		case Calendar.SEPTEMBER:
			return "";
		case Calendar.OCTOBER:
			return "";
		case Calendar.NOVEMBER:
			return "";
		case Calendar.DECEMBER:
			return "";
		default:
			return null;
		}

	}

	/**
	 * Multiplies by 1000, so the argument is seconds, unlike the millisecond inputs of the two day
	 * checks below.
	 */
	public static String formatTime(long seconds, String formatRule) {
		SimpleDateFormat formatter = new SimpleDateFormat(formatRule);
		Date date = new Date(seconds * 1000);
		return formatter.format(date);
	}

	/**
	 * 根据时间戳判断是否是今天
	 * @param time
	 * @return
	 */
	public static boolean isSameDayAsToday(long time) {
		Time t = new Time();
		t.set(time);     
		// Time.month and Calendar.MONTH are both zero-based, so 15 March 2024 encodes as 20240215;
		// month and day stay under 100, so different dates never collide.
		int cTime = t.year*10000 + t.month*100 + t.monthDay;     

		t.set(System.currentTimeMillis());     
		int thenTime = t.year*10000 + t.month*100 + t.monthDay;     

		return cTime == thenTime;     	
	}
	
	/**
	 * 根据时间戳判断是否是昨天
	 * @param time
	 * @return
	 */
	public static boolean isYesterday(long time) {
		Time t = new Time();
		t.set(time);     
		int cTime = t.year*10000 + t.month*100 + t.monthDay;     

		Calendar yesterday = Calendar.getInstance();
		// add carries across the month and year, so on 1 January 2024 yesterday is 31 December
		// 2023, encoded as 20231131.
		yesterday.add(Calendar.DATE, -1); //-1 昨天 1 明天
		
		int theTime = yesterday.get(Calendar.YEAR)*10000 + yesterday.get(Calendar.MONTH)*100 + yesterday.get(Calendar.DATE);     

		return cTime == theTime; 	
	}
}
