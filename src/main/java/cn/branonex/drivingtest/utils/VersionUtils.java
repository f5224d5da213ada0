package cn.branonex.drivingtest.utils;

import android.text.TextUtils;

/**
 * Compares dotted version names ("6.2.10") part by part as numbers.
 */
public class VersionUtils {

    /**
     * Whether version is lower than other; an empty other is lower than anything.
     */
    public static boolean isLowerVersion(String version, String other) {
        if (TextUtils.isEmpty(other)) {
            return false;
        }
        String[] a = TextUtils.isEmpty(version) ? new String[0] : version.split("\\.");
        String[] b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static int parse(String part) {
        String digits = part.replaceAll("[^0-9].*$", "");
        return digits.length() == 0 ? 0 : Integer.parseInt(digits);
    }
}
