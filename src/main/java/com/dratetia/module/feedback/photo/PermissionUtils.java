/*
 * Wraps the support-library permission calls: checking that all given permissions are granted,
 * listing those that are not, and requesting them through an Activity or a support Fragment. The
 * IfNeeded variants call getDeniedPermissions first and start a request only when something is
 * missing. The answer then arrives in the caller's onRequestPermissionsResult under the given
 * request code. Every method logs an error for an empty permission list.
 */
package com.dratetia.module.feedback.photo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.dratetia.support.clutils.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限获取的工具类
 */

public class PermissionUtils {

    /**
     * Returns true only when the list is non-empty and every permission is granted. It stops at
     * the first missing one, so only that one is logged.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        boolean has = false;
        if (perms.length > 0) {
            for (String perm : perms) {
                if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                    L.w("no permission: " + perm);
                    return has;
                }

            }
        } else {    //WTF
            L.e("WTF! no permission?");
            return has;
        }

        return true;
    }

    /**
     * Denied permissions come back in the order given. Empty input gives null, while fully granted
     * input gives an empty list.
     */
    public static List<String> getDeniedPermissions(Context context, String... perms) {
        List<String> ret = null;
        if (perms.length > 0) {
            ret = new ArrayList<>();
            for (String perm : perms) {
                if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                    ret.add(perm);
                }
            }

        } else { //WTF
            L.e("WTF! no permission?");
        }

        return ret;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... perms) {
        if (perms.length > 0) {
            ActivityCompat.requestPermissions(activity, perms, requestCode);

        } else {    //WTF
            L.e("WTF! no permission?");
        }
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String... perms) {
        if (perms.length > 0) {
            // Requesting through the fragment sends the result to the fragment's own callback
            // rather than to its activity's.
            fragment.requestPermissions(perms, requestCode);

        } else {    //WTF
            L.e("WTF! no permission?");
        }
    }

    public static void requestPermissionsIfNeeded(Activity activity, int requestCode, String... perms) {
        final List<String> deniedPerms = getDeniedPermissions(activity, perms);
        if (deniedPerms != null && !deniedPerms.isEmpty()) {
            // The request carries the full array the caller passed, not only the denied entries.
            requestPermissions(activity, requestCode, perms);
        }
    }

    public static void requestPermissionsIfNeeded(Fragment fragment, int requestCode, String... perms) {
        final List<String> deniedPerms = getDeniedPermissions(fragment.getContext(), perms);
        if (deniedPerms != null && !deniedPerms.isEmpty()) {
            requestPermissions(fragment, requestCode, perms);
        }
    }

}
