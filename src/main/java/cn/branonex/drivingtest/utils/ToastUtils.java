/*
 * Shows toasts using the application instance or a given context. Each Context overload returns
 * silently, or returns null, when the context is null, and shows a null message as an empty
 * string. Most helpers funnel into createCenterToast, which centers a short toast with a y offset
 * of 50.
 */
package cn.branonex.drivingtest.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.widget.dialog.TextProgressDialog;

public class ToastUtils {


    /**
     * Show a short toast in the center of the screen
     *
     * @param s
     * @param dpY vertical offset, see {@link Toast#setGravity(int, int, int)}
     */
    public static void showToast(String s, int dpY) {
        // Uses the application instance as the context.
        showToast(CustomApplication.getInstance(), s, dpY);
    }

    public static void showToast(Context c, String s, int dpY) {
        if (c == null) {
            return;
        }
        Toast toast = Toast.makeText(c, s == null ? "" : s, Toast.LENGTH_SHORT);
        // dpY goes to setGravity unconverted, and Toast takes that offset in pixels.
        toast.setGravity(Gravity.CENTER, 0, dpY);
        toast.show();
    }

    public static Toast createCenterToast(String message) {
        return createCenterToast(CustomApplication.getInstance(), message);
    }

    public static Toast createCenterToast(Context c, String message) {
        if (c == null) {
            return null;
        }
        Toast toast = Toast.makeText(c, (message == null ? "" : message), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 50);
        // The toast is already shown; returning it lets the caller cancel it.
        toast.show();
        return toast;
    }

    public static Toast createShortToast(String message) {
        return createShortToast(CustomApplication.getInstance(), message);
    }

    public static Toast createShortToast(Context c, String message) {
        if (c == null) {
            return null;
        }
        // Despite its name, this shows for LENGTH_LONG.
        Toast toast = Toast.makeText(c, (message == null ? "" : message), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 50);
        toast.show();
        return toast;
    }

    public static Toast createCustomToast(String message) {
        return createCustomToast(CustomApplication.getInstance(), message);
    }

    public static Toast createCustomToast(Context c, String message) {
        if (c == null) {
            return null;
        }
        // Inflated with no parent so the view can serve as the toast's own view.
        View view = LayoutInflater.from(c).inflate(R.layout.widget_toast_dialog_view, null);
        TextView tipsText = (TextView) view.findViewById(R.id.tips_text);
        tipsText.setText(ValueUtils.emptyIfNull(message));
        Toast toast = Toast.makeText(c, (message == null ? "" : message), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The custom view replaces the default text view, so the text shown is the one set on
        // tipsText.
        toast.setView(view);
        toast.show();
        return toast;
    }

    public static void showToastAt(String s, int x, int y) {
        showToastAt(CustomApplication.getInstance(), s, x, y);
    }

    public static void showToastAt(Context c, String s, int x, int y) {
        if (c == null) {
            return;
        }
        Toast toast = Toast.makeText(c, (s == null ? "" : s), Toast.LENGTH_SHORT);
        // Positions from the top-left corner, with x and y as offsets from it.
        toast.setGravity(Gravity.TOP | Gravity.LEFT, x, y);
        toast.show();
    }

    public static ProgressDialog createProgressDialog(Context context, String msg) {
        return new TextProgressDialog(context, msg);
    }

    /**
     * 显示网络错误
     */
    public static void showNetworkError() {
        // Uses the application instance to resolve the string.
        createCenterToast(CustomApplication.getInstance().getString(R.string.network_error));
    }

    /**
     * 数据获取失败
     */
    public static void showFetchFailed() {
        createCenterToast(CustomApplication.getInstance().getString(R.string.fetch_data_failed));
    }

    public static void show(String message) {
        createCenterToast(message);
    }

    /**
     * showError and showSuccess look the same: both show a plain centered toast.
     */
    public static void showError(Context c, String message) {
        createCenterToast(c, message);
    }

    public static void showSuccess(Context c, String message) {
        createCenterToast(c, message);
    }
}
