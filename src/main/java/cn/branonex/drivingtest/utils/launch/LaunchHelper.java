/*
 * Reads launch counters from the shared preferences provider. A stored enter count of exactly 1
 * marks the first launch, and a missing count defaults to 0.
 */
package cn.branonex.drivingtest.utils.launch;

import cn.branonex.drivingtest.prefs.PrefsProvider;

public class LaunchHelper {

    public static void checkEnterCount() {
        if (isFirstLaunch()) {

        }
    }

    private static boolean isFirstLaunch() {
        return PrefsProvider.getInstance().getInt("enter_app_count", 0) == 1;
    }

    private static long getFirstEnterTime() {
        return PrefsProvider.getInstance().getLong("first_app_enter_slidemainactivity", 0L);
    }
}
