/*
 * Shows a short toast centred on screen and shifted 50 pixels down. It falls back to Courier's
 * application context when none is given and shows nothing if that is null too.
 */
package com.dratetia.module.feedback.photo;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.dratetia.support.courier.Courier;

public class ToastUtils {

    public static void showToast(Context context, String msg) {

        if (context == null)
            context = Courier.getInstance().getAppConstant().getAppContext();
        if (context != null) {
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 50);
            toast.show();
        }

    }

}
