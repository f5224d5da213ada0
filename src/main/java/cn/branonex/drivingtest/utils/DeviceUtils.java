/*
 * Checks whether the running phone appears in a fixed table of device names, optionally tied to
 * one Android release. It builds a display name from the build manufacturer and model and looks
 * that name up in a static map.
 */
package cn.branonex.drivingtest.utils;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class DeviceUtils {

    /**
     * Keys are names in the form getDeviceName produces. A value of "-1" accepts any release; any
     * other value must equal Build.VERSION.RELEASE exactly.
     */
    private static Map<String, String> knownVersions = new HashMap<String, String>();
    static {
        knownVersions.put("ZTE V889D", "2.3.6");
        knownVersions.put("5860A", "2.3.5");
        knownVersions.put("ZXY-ZTE_V6700", "-1");
        knownVersions.put("ZTE N855D", "-1");
        knownVersions.put("HUAWEI G520-5000", "-1");
        knownVersions.put("YL-Coolpad 5216", "-1");
        knownVersions.put("ZTE N880E", "-1");

    }


    public static boolean matchesKnownVersion(Context context) {
        boolean isMatched = false;
        String deviceName = getDeviceName();
        String knownVersionName = knownVersions.get(deviceName);

        if (knownVersionName != null) {
            String curVersionName = Build.VERSION.RELEASE;
            // 不知道手机什么版本
            if ("-1".equals(knownVersionName)) {
                isMatched = true;
            } else if (knownVersionName.equals(curVersionName)) {
                isMatched = true;
            }
        }
        return isMatched;

    }

    /** Returns the consumer friendly device name */
    public static String getDeviceName() {
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        // Keeps the maker from being repeated: manufacturer "Abc" with model "Abc 100" gives "Abc
        // 100", while "abc" with "X1" gives "Abc X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}
