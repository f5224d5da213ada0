package cn.branonex.drivingtest.prefs;

/**
 * PrefsProvider under the name some screens use.
 */
public class PrefsHelper extends PrefsProvider {
}
