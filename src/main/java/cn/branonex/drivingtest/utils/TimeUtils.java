/*
 * Turns timestamps and durations into Chinese display strings: relative ages, today, yesterday and
 * tomorrow labels, weekday names, date badges and ages. Most public methods take seconds since the
 * epoch and multiply by 1000, while isToday(long) and isYesterday take milliseconds.
 * formatTimestamp is the shared formatter behind several of the others. It writes a new pattern
 * into the single static DATE_FORMAT on every call, so all callers share that one instance.
 * Methods that parse string input return an empty string when parsing throws.
 */
package cn.branonex.drivingtest.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.AbsoluteSizeSpan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	public static final long SECOND_MILLIS = 1000L;
	public static final long MINUTE_MILLIS = 60 * SECOND_MILLIS;
	public static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
	public static final long DAY_MILLIS = 24 * HOUR_MILLIS;

	public static boolean isToday(long millinSeconds) {
		// Compares year, month and day of month in the device's default time zone; zero or
		// negative input gives false.
		if (millinSeconds <= 0) {
			return false;
		}

		Time t = new Time();
		t.set(millinSeconds);
		int year = t.year;
		int month = t.month;
		int monthDay = t.monthDay;
		t.set(System.currentTimeMillis());

		return year == t.year && month == t.month && monthDay == t.monthDay;
	}

	/**
	 * One formatter is shared by every call, and formatTimestamp overwrites its pattern each time.
	 */
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	public static String formatTimestamp(Long seconds, String format) {
		// Null means the current time; otherwise seconds are turned into milliseconds.
		Long millinSeconds = seconds == null ? System.currentTimeMillis()
				: seconds * 1000;

		if (format == null) {
			DATE_FORMAT.applyPattern("yyyy-MM-dd HH:mm:ss");
		} else {
			DATE_FORMAT.applyPattern(format);
		}

		return DATE_FORMAT.format(new Date(millinSeconds));
	}

	public static boolean isToday(Calendar day) {
		if (day != null) {
			Calendar now = Calendar.getInstance();
			return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
					&& day.get(Calendar.MONTH) == now.get(Calendar.MONTH)
					&& day.get(Calendar.DAY_OF_MONTH) == now
							.get(Calendar.DAY_OF_MONTH);
		}
		return false;
	}

	public static String formatTime(Long seconds) {
		return formatRelativeTime(seconds);
	}

	public static String formatRelativeTime(Long seconds) {
		if (seconds == null)
			return "";

		// The age is counted in seconds. Future times and zero both show as "1秒前". For example,
		// 7200 gives "2小时前", 259200 gives "3天前", and 30 days or more falls back to a "yy-MM-dd"
		// date.
		long past = (System.currentTimeMillis() / 1000) - seconds;
		if (past < 0) {
			return "1秒前";
		} else if (past == 0) {
			return "1秒前";
		} else if (past < 60) {
			return past + "秒前";
		} else if (past < 3600) {
			return (past / 60) + "分钟前";
		} else if (past < 86400) {
			return ((past / 60) / 60) + "小时前";
		} else if (past < 30 * 86400) {
			// Dividing by 24, then 60, then 60 is the same as dividing by 86400.
			return (((past / 24) / 60) / 60) + "天前";
		} else {
			return formatTimestamp(seconds, "yy-MM-dd");
		}
	}

	public static String formatDuration(long duration) {
		// Input is in seconds. Anything under a minute, zero and negatives included, reads "1分钟".
		// Larger values round down, so 150 gives "2分钟".
		if (duration < 60) {
			return "1分钟";
		} else if (duration < 3600) {
			return duration / 60 + "分钟";
		} else if (duration < 86400) {
			return duration / 60 / 60 + "小时";
		} else {
			return duration / 24 / 60 / 60 + "天";
		}
	}

	public static String formatDayLabel(Long millinSeconds) {
		if (millinSeconds == null) {
			return "";
		} else {
			// The value is turned into milliseconds for the day checks, then divided back to
			// seconds for formatTimestamp.
			millinSeconds = millinSeconds * 1000;
		}
		if (DateFormatUtils.isSameDayAsToday(millinSeconds)) {
			return "今天";
		} else if (isYesterday(millinSeconds)) {
			return "昨天";
		} else {
			return formatTimestamp(millinSeconds / 1000, "MM-dd");
		}
	}

	public static String formatNearDay(Long millinSeconds) {
		if (millinSeconds == null) {
			return "";
		} else {
			millinSeconds = millinSeconds * 1000;
		}
		if (DateFormatUtils.isSameDayAsToday(millinSeconds)) {
			return "今天";
		} else {
			// If the time minus one day falls on today, the time is tomorrow. Otherwise the full
			// weekday name for the default locale is shown.
			if (DateFormatUtils.isSameDayAsToday(millinSeconds - DAY_MILLIS)) {
				return "明天";
			}
			return formatTimestamp(millinSeconds / 1000, "EEEE");
		}
	}

	public static boolean isYesterday(long millinSeconds) {
		Time t = new Time();
		t.set(millinSeconds);
		int year = t.year;
		int month = t.month;
		int monthDay = t.monthDay;

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// Calendar.add moves back across month and year boundaries, so on the first of a month
		// yesterday is the last day of the month before.
		cal.add(Calendar.DAY_OF_YEAR, -1);
		return year == cal.get(Calendar.YEAR)
				&& month == cal.get(Calendar.MONTH)
				&& monthDay == cal.get(Calendar.DAY_OF_MONTH);
	}

	public static String trimSeconds(String time) {
		if (time == null) {
			return "";
		}

		String trimTime = time;
		// Everything from the last ":" onward is dropped, so "10:30:15" becomes "10:30". Every "T"
		// is then replaced by a space; a string with no colon only gets that replacement.
		if (time.lastIndexOf(":") != -1) {
			trimTime = time.substring(0, time.lastIndexOf(":"));
		}

		return trimTime.replace("T", " ");
	}

	public static String formatMinutesSeconds(int duration) {
		if (duration == 0)
			return "";

		int minutes = duration / 60;
		int seconds = duration % 60;

		// A zero part is left out: 125 gives "2分5秒", 120 gives "2分" and 5 gives "5秒".
		return (minutes == 0 ? "" : minutes + "分") + (seconds == 0 ? "" : "" + seconds + "秒");
	}

	public static String formatChatTime(Context mContext, String dates) {
		long newTime = 0L;
		StringBuilder sb = new StringBuilder();
		try {
			// The input is seconds as text; a non-numeric string is caught and gives "".
			newTime = Long.parseLong(dates);
			if (DateFormatUtils.isSameDayAsToday(newTime * 1000L)) {
				sb.append("今天").append(" ")
						.append(DateFormatUtils.formatTime(newTime, "HH:mm"));
				return sb.toString();
			} else {
				sb.append(DateFormatUtils.formatTime(newTime, "MM月dd日 HH:mm"));
				return sb.toString();
			}
		} catch (Exception e) {
			return "";
		}
	}

	public static String formatDateWithWeekday(String dates) {
		long newTime = 0L;
		StringBuilder sb = new StringBuilder();
		try {
			newTime = Long.parseLong(dates);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(newTime * 1000L);
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is the numbering
			// getWeekdayName expects.
			int day = calendar.get(Calendar.DAY_OF_WEEK);
			String dayString = getWeekdayName(day);

			sb.append(String.format((TimeUtils2
					.formatTime(newTime, "yyyy-MM-dd HH:mm") + " (%s)"),
					dayString));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String formatTimestampWithPattern(String timestamp,
			String pattern) {
		long newTime = 0l;
		StringBuilder sb = new StringBuilder();
		try {
			newTime = Long.parseLong(timestamp);
			sb.append(TimeUtils2.formatTime(newTime, pattern));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String formatRoundedDuration(int duration) {
		// Each unit rounds up: 61 gives "2分钟", 3601 gives "2小时" and 86401 gives "2天".
		if (duration < 60) {
			return duration + "秒";
		} else if (duration < 3600) {
			return (int) Math.ceil(duration / 60f) + "分钟";
		} else if (duration < 86400) {
			return (int) Math.ceil(duration / 60f / 60f) + "小时";
		} else {
			return (int) Math.ceil(duration / 60f / 60f / 24f) + "天";
		}
	}

	public static SpannableStringBuilder formatDateBadge(String time,
			String lastTime) {
		final Calendar calendar = Calendar.getInstance();
		Date date = new Date();
		date.setTime(ValueUtils.parseLongSafe(time) * 1000);
		calendar.setTime(date);

		/** 如果和上有是在同一日，则不需要显示日期 */
		if (lastTime != null) {
			final Calendar calendar2 = Calendar.getInstance();
			Date date2 = new Date();
			date2.setTime(ValueUtils.parseLongSafe(lastTime) * 1000);
			calendar2.setTime(date2);
			if (TimeUtils2.isSameDay(calendar, calendar2)) {
				return null;
			}
		}

		SpannableStringBuilder ret = new SpannableStringBuilder();

		Calendar today = Calendar.getInstance();
		if (TimeUtils2.isSameDay(calendar, today)) {
			ret.append("今天");
		} else {
			// today is moved back one day so the same call can test for yesterday.
			today.add(Calendar.DATE, -1);
			if (TimeUtils2.isSameDay(calendar, today)) {
				ret.append("昨天");
			} else {
				int month = calendar.get(Calendar.MONTH);
				String date1 = String.format(Locale.getDefault(), "%02d",
						calendar.get(Calendar.DAY_OF_MONTH));
				String monthS = TimeUtils2.getMonthLabel(month);
				ret.append(date1).append("\n").append(monthS);
				// The span starts after the day digits, so the newline and the month label are
				// drawn at 13dp while the day keeps the view's own size.
				ret.setSpan(new AbsoluteSizeSpan(13, true), date1.length(),
						ret.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}
		return ret;
	}
	
    public static int getAge(String time) {
        int age = 0;

        if (!TextUtils.isEmpty(time)) {
            Calendar b = Calendar.getInstance();
            Date d = new Date();
            d.setTime(ValueUtils.parseLongSafe(time) * 1000);
            b.setTime(d);

            Calendar c = Calendar.getInstance();
            // The difference in years is reduced by one when this year's month and day come before
            // the birth month and day. A birth year later than the current year gives 0.
            age = c.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            if (age < 0) {
                age = 0;
            } else {
                if ((c.get(Calendar.MONTH) - b.get(Calendar.MONTH)) < 0) {
                    age -= 1;
                } else if ((c.get(Calendar.MONTH) - b.get(Calendar.MONTH)) == 0) {

                    if ((c.get(Calendar.DAY_OF_MONTH) - b.get(Calendar.DAY_OF_MONTH)) < 0) {
                        age -= 1;
                    }
                }
            }
        }

        return age;
    }

    /**
     * Values outside 1 to 7 return null.
     */
    public static String getWeekdayName(int dayOfWeek) {
        String dayString = null;
        switch (dayOfWeek) {
            case 1:
                dayString = "星期日";
                break;
            case 2:
                dayString = "星期一";
                break;
            case 3:
                dayString = "星期二";
                break;
            case 4:
                dayString = "星期三";
                break;
            case 5:
                dayString = "星期四";
                break;
            case 6:
                dayString = "星期五";
                break;
            case 7:
                dayString = "星期六";
                break;
            default:
                break;
        }
        return dayString;
    }
}
