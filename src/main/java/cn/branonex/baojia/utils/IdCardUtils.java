/*
 * Checks whether a string has the shape of a 15- or 18-character resident identity number.
 * isValidIdCard requires digits throughout, except that the final character may be X in either
 * case. It also requires a two-digit prefix found in CITY_NAMES, a birth year from 1900 to the
 * current year, a month of 1–12 and a day of 1–31. An 18-character value must also end in the
 * check character chosen by a weighted sum of its first 17 digits.
 */
package cn.branonex.baojia.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class IdCardUtils {

    /**
     * Keyed by the numeric value of the first two characters; only key presence is checked here,
     * and the names are not read.
     */
    static final Map<Integer, String> CITY_NAMES = new HashMap<>();

    static {
        CITY_NAMES.put(11, "北京");
        CITY_NAMES.put(12, "天津");
        CITY_NAMES.put(13, "河北");
        CITY_NAMES.put(14, "山西");
        CITY_NAMES.put(15, "内蒙古");
        CITY_NAMES.put(21, "辽宁");
        CITY_NAMES.put(22, "吉林");
        CITY_NAMES.put(23, "黑龙江");
        CITY_NAMES.put(31, "上海");
        CITY_NAMES.put(32, "江苏");
        CITY_NAMES.put(33, "浙江");
        CITY_NAMES.put(34, "安徽");
        CITY_NAMES.put(35, "福建");
        CITY_NAMES.put(36, "江西");
        CITY_NAMES.put(37, "山东");
        CITY_NAMES.put(41, "河南");
        CITY_NAMES.put(42, "湖北");
        CITY_NAMES.put(43, "湖南");
        CITY_NAMES.put(44, "广东");
        CITY_NAMES.put(45, "广西");
        CITY_NAMES.put(46, "海南");
        CITY_NAMES.put(50, "重庆");
        CITY_NAMES.put(51, "四川");
        CITY_NAMES.put(52, "贵州");
        CITY_NAMES.put(53, "云南");
        CITY_NAMES.put(54, "西藏");
        CITY_NAMES.put(61, "陕西");
        CITY_NAMES.put(62, "甘肃");
        CITY_NAMES.put(63, "青海");
        CITY_NAMES.put(64, "新疆");
        CITY_NAMES.put(71, "台湾");
        CITY_NAMES.put(81, "香港");
        CITY_NAMES.put(82, "澳门");
        CITY_NAMES.put(91, "外国");
    }


    /**
     * Stored as char codes in an int array so they compare directly with the uppercased final
     * character; the weighted sum modulo 11 indexes it, so a remainder of 2 selects 'X'.
     */
    final static int[] ID_CHECK_CODES = new int[]{'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /**
     * One weight per leading character: the 17 entries pair with indices 0–16, and the final
     * character is never weighted.
     */
    final static int[] ID_WEIGHTS = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    public static boolean isValidIdCard(String idCard) {
        if (idCard != null && (idCard.length() == 15 || idCard.length() == 18)) {
            // Uppercasing lets a trailing lowercase x pass as X; the substring checks below use
            // the original string but only touch positions already proven to be digits.
            char[] ids = idCard.toUpperCase().toCharArray();
            int sum = 0;
            // all characters must be digits, except that the last one may be X
            for (int i = 0; i < ids.length; i++) {
                // X ends the scan only in the last position; anywhere else it fails the digit test
                // below.
                if (i == ids.length - 1 && ids[i] == 'X') {
                    break;
                }
                if (ids[i] < '0' || ids[i] > '9') {
                    return false;
                }
                // Leaves out the last character, so an 18-character value sums exactly its 17
                // weighted positions.
                if (i < ids.length - 1) {
                    sum += (ids[i] - '0') * ID_WEIGHTS[i];
                }
            }
            // Parsing is safe here because the loop has already required the first two characters
            // to be digits.
            if (CITY_NAMES.containsKey(Integer.valueOf(idCard.substring(0, 2)))) {
                // check birthday
                int birthYear = Integer.parseInt(
                        idCard.length() == 15 ? currentTwoDigitYear() + idCard.substring(6, 8)
                                : idCard.substring(6, 10));
                if (birthYear < 1900 || birthYear > Calendar.getInstance().get(Calendar.YEAR)) {
                    return false;
                }
                int month = Integer.parseInt(
                        idCard.length() == 15 ? idCard.substring(8, 10) : idCard.substring(10, 12));
                if (month < 1 || month > 12) {
                    return false;
                }
                int day = Integer.parseInt(
                        idCard.length() == 15 ? idCard.substring(10, 12) : idCard.substring(12, 14));
                // The day is range-checked on its own, not against the month, so 31 passes for any
                // month.
                if (day < 1 || day > 31) {
                    return false;
                }
                // 15-character numbers have no check character, so they pass once the date fields
                // are in range.
                if (idCard.length() == 15) {
                    return true;
                }
                // check CRC
                int mod = sum % 11;
                // Example: a weighted sum of 189 gives 189 % 11 = 2, so the last character must be
                // 'X'.
                if (ids[ids.length - 1] == ID_CHECK_CODES[mod]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Drops the first two characters of the current year's digits and returns the rest as an int.
     */
    private static int currentTwoDigitYear() {
        return Integer.parseInt(String.valueOf(new GregorianCalendar().get(Calendar.YEAR)).substring(2));
    }
}
