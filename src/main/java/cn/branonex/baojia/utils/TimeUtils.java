/*
 * Builds time text from timestamps in seconds, unless a parameter name says millis. It covers
 * relative descriptions, today/yesterday labels, durations and a day-separator label. Several
 * methods multiply by 1000 before comparing or formatting. formatTimestamp shares one static
 * SimpleDateFormat whose pattern every call overwrites.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.Time;
import android.text.style.AbsoluteSizeSpan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static final long SECOND = 1;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /**
     * This single instance is re-patterned by each formatTimestamp call before it formats, so no
     * call can rely on a pattern left by another.
     */
    private static SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * 格式化时间戳
     * @param timestamp 时间戳 秒
     * @param pattern 时间格式
     * @return String
     */
    public static String formatTimestamp(Long timestamp, String pattern) {
        Long realTimestamp;
        if (timestamp == null) {
            // A null timestamp means now, which is already in millis, so it skips the *1000.
            realTimestamp = System.currentTimeMillis();
        } else {
            realTimestamp = timestamp * 1000;
        }
        if (pattern == null) {
            FORMATTER.applyPattern("yyyy-MM-dd HH:mm:ss");
        } else {
            FORMATTER.applyPattern(pattern);
        }

        return FORMATTER.format(new Date(realTimestamp));
    }

    public static boolean isToday(Calendar calendar) {
        boolean ret = false;
        if (null != calendar) {
            Calendar today = Calendar.getInstance();
            // Compares year, month and day of month in the default time zone, ignoring time of
            // day; a null calendar returns false.
            ret = calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                    calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                    calendar.get(Calendar.DATE) == today.get(Calendar.DATE);
        }
        return ret;
    }

    /**
     * 时间描述
     *
     * @param timestamp 时间戳 秒
     * @return 如 30秒前 1分钟前 1小时前 1天前, 30天及以上为 yy-MM-dd
     */
    public static String describeRelative(Long timestamp) {
        String result;
        if (timestamp == null) {
            result = "";
        } else {
            // 计算差时间戳
            long diffTime = (System.currentTimeMillis() / 1000) - timestamp;
            // A timestamp ahead of now and a zero difference both show 1秒前.
            if (diffTime < 0) {
                result = "1秒前";
            } else if (diffTime == 0) {
                result = "1秒前";
            } else if (diffTime < MINUTE) {
                result = diffTime + "秒前";
            } else if (diffTime < HOUR) {
                result = diffTime / MINUTE + "分钟前";
            } else if (diffTime < DAY) {
                // MINUTE is 60, so dividing twice by it divides by 3600: a diff of 7200 gives
                // 2小时前. The day branch also divides by 24, so 172800 gives 2天前.
                result = diffTime / MINUTE / MINUTE + "小时前";
            } else if (diffTime < DAY * 30) {
                result = diffTime / 24 / MINUTE / MINUTE + "天前";
            } else {
                // From 30 days (2592000 s) on, the absolute date is shown instead.
                result = formatTimestamp(timestamp, "yy-MM-dd");
            }
        }
        return result;
    }

    /**
     * 注意时间戳单位是秒。
     *
     * @param timestamp : 时间戳(秒)
     * @return "昨天" 或 "今天" 或 月-天
     */
    public static String describeDay(Long timestamp) {
        String result;
        if (timestamp == null) {
            result = "";
        } else {
            // isToday and isYesterday take millis, while formatTimestamp below still takes the
            // seconds value.
            long timestampMillis = timestamp * 1000;
            if (DateHelper.isToday(timestampMillis))
                result = "今天";
            else if (isYesterday(timestampMillis))
                result = "昨天";
            else {
                result = formatTimestamp(timestamp, "MM-dd");
            }

        }

        return result;
    }

    public static boolean isYesterday(long timestampMillis) {
        Time t = new Time();
        // Time.month and Calendar.MONTH are both 0-based, so the months compare directly.
        // Subtracting one DAY_OF_YEAR rolls across month and year boundaries.
        t.set(timestampMillis);
        int year = t.year;
        int month = t.month;
        int day = t.monthDay;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        if (year == calendar.get(Calendar.YEAR)
                && month == (calendar.get(Calendar.MONTH))
                && day == (calendar.get(Calendar.DAY_OF_MONTH))) {
            return true;
        }

        return false;
    }


    public static String formatIsoDateTime(String isoDateTime) {
        if (isoDateTime != null) {
            // Drops everything from the last colon (the seconds), then turns T into a space.
            // "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm", and null gives "".
            if (isoDateTime.lastIndexOf(":") != -1) {
                isoDateTime = isoDateTime.substring(0, isoDateTime.lastIndexOf(":"));
            }
            isoDateTime = isoDateTime.replace("T", " ");
        } else {
            isoDateTime = "";
        }

        return isoDateTime;
    }

    /**
     * 格式化秒为中文时分秒表示 "12分30秒"
     *
     * @param duration 秒 例如755
     * @return 分秒格式 例如12分35秒
     */
    public static String formatDuration(int duration) {
        String result;
        if (duration == 0) {
            result = "";
        } else {
            // 取整分钟和余下的秒数
            int minute = duration / 60;
            int second = duration % 60;

            // Zero parts are left out: 60 gives "1分" and 45 gives "45秒".
            String mMinute = minute == 0 ? "" : minute + "分";
            String mSecond = second == 0 ? "" : second + "秒";

            result = mMinute + mSecond;
        }
        return result;
    }

    public static String describeMessageTime(Context context, String date) {
        String result = "";

        try {
            // date is in seconds and isToday is given millis; a parse failure leaves result as "".
            long time = Long.parseLong(date);
            if (DateHelper.isToday(time * 1000)) {
                result = "今天 " + DateHelper.format(time, "HH:mm");
            } else {
                result = DateHelper.format(time, "MM月dd日 HH:mm");
            }
        } catch (Exception e) {

        }

        return result;
    }
    public static SpannableStringBuilder buildDateLabel(String dateOne, String dateTwo) {
        Calendar lastDate = Calendar.getInstance();
        lastDate.setTime(new Date());
        // This overwrites the setTime call above. An unparseable dateOne becomes 0 via
        // parseLongSafe.
        lastDate.setTimeInMillis(ValueUtils.parseLongSafe(dateOne) * 1000);

        if (dateTwo != null) {
            Calendar secondLastDate = Calendar.getInstance();
            secondLastDate.setTime(new Date());
            secondLastDate.setTimeInMillis(ValueUtils.parseLongSafe(dateTwo) * 1000);

            // Returns null when both timestamps fall on the same day. A null dateTwo skips this
            // check.
            if (CalendarHelper.isSameDay(lastDate, secondLastDate)) {
                return null;
            }
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        Calendar currentDate = Calendar.getInstance();

        if (CalendarHelper.isSameDay(lastDate, currentDate)) {
            builder.append("今天");
        } else {
            // currentDate moves back one day, so the same comparison detects yesterday.
            currentDate.add(Calendar.DATE, -1);
            if (CalendarHelper.isSameDay(lastDate, currentDate)) {
                builder.append("昨天");
            } else {
                int monthNo = lastDate.get(Calendar.MONTH);
                String dayNo = String.format(Locale.getDefault(), "%02d", lastDate.get(Calendar.DATE));
                String month = CalendarHelper.monthName(monthNo);

                builder.append(dayNo).append("\n").append(month);
                // The 13-dip span starts after the day number and covers the newline and the
                // month. EXCLUSIVE_INCLUSIVE extends it to text appended later at the end.
                builder.setSpan(new AbsoluteSizeSpan(13, true), dayNo.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        return builder;
    }

}
