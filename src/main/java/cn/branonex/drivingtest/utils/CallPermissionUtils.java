package cn.branonex.drivingtest.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * The phone-call permission: whether it is granted, and asking for it.
 */
public class CallPermissionUtils {

    public static final int REQUEST_CALL_PHONE = 1001;

    public static boolean hasCallPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permission when it is missing; true when it was asked for (the call waits).
     */
    public static boolean requestIfNeeded(Activity activity, boolean showTip) {
        if (hasCallPermission(activity)) {
            return false;
        }
        if (showTip) {
            ToastUtils.show("请允许拨打电话的权限");
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        return true;
    }

    /**
     * Asks for the permission when it is missing; true when it was asked for (the call waits),
     * false when calls may be made now.
     */
    public static boolean handleCallPermission(Activity activity, boolean showTip) {
        return requestIfNeeded(activity, showTip);
    }

    public static boolean checkCallPermission(Context context, boolean showTip) {
        if (context instanceof Activity) {
            return handleCallPermission((Activity) context, showTip);
        }
        return !hasCallPermission(context);
    }
}
