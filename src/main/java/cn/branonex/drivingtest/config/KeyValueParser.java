/*
 * Looks up a value in a comma-separated list of key:value parts, and returns null when the config
 * or key is empty or no part matches.
 */
package cn.branonex.drivingtest.config;

import android.text.TextUtils;

public class KeyValueParser {

    public static String getValueForKey(String config, String key) {
        String value = null;
        if (!TextUtils.isEmpty(config)
                && !TextUtils.isEmpty(key)) {
            try {
                final String[] cityIds = config.split(",");   // "~~~:~~~,~~~:~~~"
                for (String part : cityIds) {
                    // A part matches when it begins with key, and a later match overwrites an
                    // earlier one, so key 377 in 377:18,170:29 gives 18.
                    if (part.startsWith(key)) {
                        int colonIndex = part.indexOf(":");
                        value = part.substring(colonIndex+1, part.length());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }
}
