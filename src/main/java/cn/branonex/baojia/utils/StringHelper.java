/*
 * String helpers for display: half-width measuring and cutting, 万-unit price text, digit grouping,
 * character filters and span builders. getDisplayLength and truncateToWidth share REGEX_FOR_CHAR
 * and the same weights: ASCII letters, digits and underscore count 0.5 and every other char counts
 * 1. A length measured by one therefore matches a cut made by the other. The other methods stand
 * alone.
 */
package cn.branonex.baojia.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelper {

    private static final Pattern REGEX_FOR_CHAR;
    private static final Pattern REGEX_SPECIAL_CHARS;

    static {
        // Matches one ASCII letter, digit or underscore, so each find() consumes a single char.
        REGEX_FOR_CHAR = Pattern.compile("[A-Za-z0-9_]{1}");
        // The characters removed by stripSymbols: # % & + = ? and any whitespace.
        REGEX_SPECIAL_CHARS = Pattern.compile("[#%&+=?\\s]");
    }

    public static Spannable applyColorSpan(CharSequence value, int color, int start, int end) {
        Spannable span = new SpannableString(value);
        // INCLUSIVE_EXCLUSIVE lets text inserted at start take the colour, while text inserted at
        // end does not.
        span.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static float getDisplayLength(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0f;
        }

        Matcher m = REGEX_FOR_CHAR.matcher(str);
        int n = 0;
        while (m.find()) {
            n++;
        }

        // Half-width chars count 0.5: "ab中" is 3 chars with 2 matches, giving 3 - 1 = 2.0.
        return str.length() * 1.0f - n / 2.0f;
    }

    public static String truncateToWidth(String value, int width) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        float totalWidth = 0f;

        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);

            Matcher m = REGEX_FOR_CHAR.matcher(String.valueOf(c));
            if (m.find()) {
                totalWidth += 0.5;
            } else {
                totalWidth += 1f;
            }

            // The char that would pass width is dropped and scanning stops. With width 2, "ab中文"
            // sums to 0.5, 1, 2, 3 and returns "ab中".
            if (totalWidth > width) {
                break;
            }

            builder.append(c);
        }

        return builder.toString();
    }

    public static String formatWan(String price) {
        if (TextUtils.isEmpty(price)) {
            return "0";
        }

        double priceValue;
        try {
            priceValue = Double.parseDouble(price);
        } catch (Exception e) {
            return "0";
        }

        // The branch depends on string length, not value. Under 5 chars the text is returned
        // unchanged. Exactly 5 gives one decimal ("12345" gives 1.2万), and longer gives none
        // ("123456" gives 12万). Non-numeric text already returned "0" above.
        if (price.length() < 5) {
            return price;
        }
        return price.length() == 5 ? new DecimalFormat("0.0").format(priceValue / 10000.0) + "万" : new DecimalFormat("0").format(priceValue / 10000.0) + "万";
    }

    public static String stripSymbols(String value) {
        if (!TextUtils.isEmpty(value)) {
            Matcher m = REGEX_SPECIAL_CHARS.matcher(value);
            value = m.replaceAll("").trim();
        }
        return value;
    }

    public static String formatThousands(long price) {
        // Groups by threes: 1234567 gives "1,234,567".
        DecimalFormat df = new DecimalFormat("##,###,###,###,###");
        return df.format(price);
    }

    public static boolean isDigits(String content) {
        // The * quantifier lets the empty string match, so "" returns true here and in isLetters.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(content).matches();
    }

    public static boolean isLetters(String content) {
        Pattern pattern = Pattern.compile("[a-zA-Z]*");
        return pattern.matcher(content).matches();
    }

    public static SpannableString appendSmallSuffix(String main, String suffix, int textSizeDip) {
        SpannableString ss = new SpannableString(main + suffix);
        // The size span covers offsets 0 to suffix.length() of the combined text. The true flag
        // makes textSizeDip a dip size.
        ss.setSpan(new AbsoluteSizeSpan(textSizeDip, true), 0, suffix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 将null转为空字符串
     * @param str 字符串
     * @return str == null ? "" : str
     */
    public static String nullToEmpty(String str) {
        return (str == null) ? "" : str;
    }

    /**
     * 如果str是空字符串则取date, 否则取str
     * @param str 字符串A
     * @param date 字符串B
     * @return !TextUtils.isEmpty(str) ? str : date
     */
    public static String firstNonEmpty(String str, String date) {
        return !TextUtils.isEmpty(str) ? str : date;
    }

    /**
     * 返回输入参数
     * @param text 字符串
     * @return text
     */
    public static String identity(String text) {
        return text;
    }

    /**
     * 截取 20 个字符
     * @param str 字符串
     * @return 若字符串大于20个字符截取前面20个字符, 否则返回str
     */
    public static String truncateTo20(String str) {
        int maxLen = 20;
        // A null str is returned as null.
        return str != null && str.length() > maxLen ? str.substring(0, maxLen) : str;
    }

}
