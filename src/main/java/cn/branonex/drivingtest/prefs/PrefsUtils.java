package cn.branonex.drivingtest.prefs;

/**
 * Checks of stored location values.
 */
public class PrefsUtils {

    /**
     * Whether the user's city (rather than the province) identifies the question bank: false for
     * the provinces that SettingsPrefs.isSpecialProvince names, whose banks are province-wide.
     */
    public static boolean isValid(String provinceId) {
        return !SettingsPrefs.isSpecialProvince(provinceId);
    }
}
