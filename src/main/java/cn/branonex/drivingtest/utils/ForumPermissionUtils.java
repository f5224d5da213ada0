package cn.branonex.drivingtest.utils;

import android.content.Context;

/**
 * PermissionUtils under the names the reply list uses.
 */
public class ForumPermissionUtils extends PermissionUtils {

    public static boolean hasManagerPower(Context c, int isManager) {
        return canManage(c, isManager);
    }

    public static boolean hasSonManagerPower(int isSonManager, int power) {
        return hasManagerFlag(isSonManager, power);
    }
}
