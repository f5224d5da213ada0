/*
 * Converts strings to numbers without throwing and supplies defaults, and formats counts, driving
 * age and post status tags. Text that is not a number falls back to 0 or a given default.
 */
package cn.branonex.drivingtest.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Random;

public class ValueUtils {

    public static int ceilThousands(String input) {
        // Rounds up to whole thousands: "2500" gives 3, "1000" gives 1, and unparsable text gives
        // 0.
        return (int)Math.ceil(ValueUtils.parseIntSafe(input) * 1f / 1000f);
    }

    public static String zeroIfNull(String value) {
        return value == null ? "0" : value;
    }

    /**
     * status is read as bit flags, with one tag prepended for each set bit in bit order. "9" sets
     * bits 1 and 8, giving "[顶] [精] " before the title. A null title yields "" with no tags, and a
     * non-numeric status returns the title unchanged.
     */
    public static String prependStatusTags(String status,String title){
        if(title == null){
            title = "";
        }else {
            try {
                int s = Integer.parseInt(status);
                StringBuffer sb = new StringBuffer();
                if((s&1) == 1) {
                    sb.append("[顶] ");
                }
                if((s&2) == 2) {
                    sb.append("[神] ");
                }
                if((s&4) == 4) {
                    sb.append("[已删] ");
                }
                if((s&8) == 8) {
                    sb.append("[精] ");
                }
                if((s&16) == 16) {
                    sb.append("[审核中]");
                }
                if((s&32) == 32){
                    sb.append("[被锁定]");
                }
                if((s&64) == 64){
                    sb.append("[投票]");
                }
                title = sb.toString()+title;
            }catch(Exception e) {
                return title;
            }
        }
        return title;
    }

    public static String nullToEmpty(String value) {
        return emptyIfNull(value);
    }

    public static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    //根据驾龄编码转化成相应的驾龄描述
    public static String describeDrivingAge(int driveLicence) {
        // Negative codes give the no-licence text, and 0 gives under one year. 1 to 9 give that
        // many years, so 3 gives "3年驾龄", and 10 or more share one label.
        if (driveLicence < 0) {
            return "无驾照";
        } else if (driveLicence == 0) {
            return "未满一年";
        } else if (driveLicence > 0 && driveLicence < 10) {
            return driveLicence + "年驾龄";
        } else {
            return "10年及以上";
        }
    }

    public static int parseIntSafe(String value) {
        int result = 0;
        try {
            // Integer.parseInt also throws NumberFormatException for null, so null, empty or
            // non-numeric text gives 0.
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public static int toInt(String value) {
        return parseIntSafe(value);
    }

    public static long toLong(String value) {
        return parseLongSafe(value);
    }

    public static int parseIntOr(String value, int defValue) {
        int result = defValue;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public static Long parseLongSafe(String value) {
        // The returned Long is never null; failure gives 0.
        Long l=0L;
        try {
           l = Long.parseLong(value);
        } catch (NumberFormatException e) {
            l=0L;
        }
        return l;
    }

    public static double parseDoubleSafe(String value) {
        double result = 0;
        try {
            result = Double.parseDouble(value);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public static String defaultIfNull(String value, String defaultStr) {
        return value == null ? defaultStr == null ? "" : defaultStr : value;
    }

    public static String defaultIfEmpty(String value, String defaultStr) {
        return TextUtils.isEmpty(value) ? defaultStr == null ? "" : defaultStr : value;
    }

    public static boolean isEmptyOrZero(String value) {
        if (TextUtils.isEmpty(value))
            return true;
        return "0".equals(value);
    }

    public static int randomBetween2And4() {
        Random random = new Random();
        // nextInt(3) yields 0, 1 or 2, so the result is 2, 3 or 4.
        return random.nextInt(3) + 2;
    }

    /**
     * 格式化数字
     */
    public static String formatCount(int count) {
        float tenThousand = count * 1f / 10000f;
        // Counts below 1000 are printed as is. Up to 9999 they are shown in units of 10000 with
        // one decimal, so 5000 gives "0.5万". From 100000000 on they use units of 100000000, so
        // 250000000 gives "2.5亿".
        if (count < 1000) {
            return count + "";
        } else if (tenThousand < 1f) {
            return new DecimalFormat("0.#").format(tenThousand) + "万";
        } else if (tenThousand >= 10000f) {
            return new DecimalFormat("#.##").format(tenThousand * 1f / 10000f) + "亿";
        }
        // Counts from 10000 to below 100000000 keep up to two decimals, so 123456 gives "12.35万".
        return new DecimalFormat("#.##").format(tenThousand) + "万";
    }

    /**
     * 格式化数字
     */
    public static String formatLargeCount(int count) {
        float hundredThousand = count * 1f / 100000f;
        // Counts below 100000 stay plain. 123456 gives hundredThousand 1.23456 and then "12.3万".
        // Counts of 100000000 and above use units of 100000000 with up to two decimals.
        if (hundredThousand < 1f) {
            return count + "";
        } else if (hundredThousand >= 1000f) {

            return new DecimalFormat("#.##").format(hundredThousand * 1f / 1000f) + "亿";
        }
        return new DecimalFormat("##.#").format(hundredThousand * 10f) + "万";

    }

}
