/*
 * Shows short toasts centered on the screen, using the application context from BaojiaConstants
 * when the caller passes none.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import cn.branonex.baojia.BaojiaConstants;

public class ToastUtils {

    public static void showToastWithOffset(Context context, String info, int offset) {
        // If the fallback also yields null, no toast is shown.
        if(context == null) context = BaojiaConstants.getCourierConstant().getAppContext();
        if (context != null) {
            Toast toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
            // A positive offset moves the toast down from the center.
            toast.setGravity(Gravity.CENTER, 0, offset);
            toast.show();
        }
    }

    public static void showToast(Context context, String info) {
        if(context == null) context = BaojiaConstants.getCourierConstant().getAppContext();
        if (context != null) {
            Toast toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
            // Always sits 50 pixels below the center.
            toast.setGravity(Gravity.CENTER, 0, 50);
            toast.show();
        }
    }
}
