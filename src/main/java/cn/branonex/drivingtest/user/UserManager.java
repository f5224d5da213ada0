package cn.branonex.drivingtest.user;

import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.UserInfoPrefs;

/**
 * The logged-in user's stored data (UserInfoPrefs) under the name the PK screens use.
 */
public class UserManager {

    public static UserInfoPrefs getInstance() {
        return PrefsProvider.getUserInfoPrefs();
    }
}
