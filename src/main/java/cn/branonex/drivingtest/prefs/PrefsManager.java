package cn.branonex.drivingtest.prefs;

/**
 * PrefsProvider's shared prefs under the short names some screens use.
 */
public class PrefsManager extends PrefsProvider {

    public static SettingsPrefs settingsPrefs() {
        return getSettingsPrefs();
    }

    public static UserInfoPrefs userPrefs() {
        return getUserInfoPrefs();
    }
}
