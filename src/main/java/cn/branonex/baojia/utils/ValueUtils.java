/*
 * Parsing and formatting helpers that turn missing or malformed input into fixed fallbacks (0,
 * "0", "") instead of exceptions. Alongside these sit flag-tag prefixes, rounding up to thousands
 * and drive-age text.
 */
package cn.branonex.baojia.utils;

import java.text.DecimalFormat;

public class ValueUtils {

    public static String buildFlagTags(String state, String name) {
        // A null name returns "" with no tags, while an unparseable state returns the name
        // untouched.
        if (name == null)
            name = "";
        else {
            int opType = 0;
            try {
                opType = Integer.parseInt(state);
            } catch (Exception e) {
                return name;
            }

            StringBuffer buffer = new StringBuffer();
            // Each set bit adds its tag in fixed bit order: state "9" is 0x01|0x08, giving "[顶]
            // [精] " before the name. Bits above 0x40 are ignored.
            if ((opType & 0x01) == 1)
                buffer.append("[顶] ");
            if ((opType & 0x02) == 2)
                buffer.append("[神] ");
            if ((opType & 0x04) == 4)
                buffer.append("[已删] ");
            if ((opType & 0x08) == 8)
                buffer.append("[精] ");
            if ((opType & 0x10) == 16)
                buffer.append("[审核中]");
            if ((opType & 0x20) == 32)
                buffer.append("[被锁定]");
            if ((opType & 0x40) == 64)
                buffer.append("[投票]");
            name = buffer.toString() + name;
        }

        return name;
    }

    public static int toKiloCeil(String value) {
        // Rounds up to whole thousands: "1500" gives 2, "1000" gives 1, and bad input gives 0.
        return (int) Math.ceil(parseIntSafe(value) * 1f / 1000);
    }

    public static String describeDriveAge(int age) {
        // Negative means no licence and 0 means under one year. 1–9 are shown as years, and 10 or
        // more share one label.
        if (age < 0) {
            return "无驾照";
        } else if (age == 0) {
            return "未满一年";
        } else if (age > 0 && age < 10) {
            return age + "年驾龄";
        } else {
            return "10年及以上";
        }
    }

    public static int parseIntSafe(String value) {
        int result = 0;
        try {
            // Integer.parseInt throws NumberFormatException for both null and malformed text, so
            // both return 0.
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
        return result;

    }
    public static Long parseLongSafe(String value) {
        Long result = 0L;
        try {
            result = Long.parseLong(value);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public static String nullToZero(String str) {
        return str == null ? "0" : str;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static double parseDoubleSafe(String value) {
        double result = 0;
        try {
            result = Double.parseDouble(value);
        } catch (NumberFormatException e) {
        }
        return result;

    }

    public static String formatDecimal(double price) {
        if (price == 0) {
            return "0";
        }

        // Allows up to two decimals with no forced integer digit: 3.456 gives "3.46" and 0.5 gives
        // ".5".
        DecimalFormat format = new DecimalFormat(".##");
        return format.format(price);
    }
}
