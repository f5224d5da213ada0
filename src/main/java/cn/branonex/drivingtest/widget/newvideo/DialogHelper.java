/*
 * Static helpers that build Holo-light-themed dialogs on API 11 and above and default-themed ones
 * below, plus two ready-made list dialogs that report the tapped row to the caller's click
 * listener.
 */
package cn.branonex.drivingtest.widget.newvideo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

public class DialogHelper {
    /**
     * No instances; every member is static.
     */
    private DialogHelper() {
    }

    /**
     * On API 11 and above, the builder gets THEME_HOLO_LIGHT. Older versions use the
     * default theme.
     */
    public static AlertDialog.Builder createAlertDialogBuilder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            return new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

        return new AlertDialog.Builder(context);
    }

    /**
     * Same theming rule as the alert builder; as with DatePickerDialog, the month is zero-based.
     */
    public static DatePickerDialog createDatePickerDialog(Context context,
                                                          DatePickerDialog.OnDateSetListener listener,
                                                          int year, int monthOfYear, int dayOfMonth) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            return new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, listener, year, monthOfYear, dayOfMonth);
        return new DatePickerDialog(context, listener, year, monthOfYear, dayOfMonth);
    }

    /**
     * 弹出举报内容的dialog
     */
    public static void showReportDialog(Context context, DialogInterface.OnClickListener listener) {
        Context theme;
        // A null context shows nothing.
        if (context == null)
            return;
        theme = context;

        // Four fixed report categories: political or sensitive, pornographic or indecent,
        // advertising or harassment, and personal attacks or uncivil language. The listener gets
        // the tapped index, 0 to 3, and Cancel only dismisses.
        String[] items = {"政治、敏感内容", "色情、不雅内容", "广告、骚扰信息", "人身攻击、不文明用语"};
        createAlertDialogBuilder(theme)
                .setTitle("举报")
                .setItems(items, listener)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * Nothing is shown when context or items is null; the dialog has no title and no buttons.
     */
    public static void showItemsDialog(Context context, String[] items, DialogInterface.OnClickListener listener) {
        if (context == null || items == null)
            return;
        createAlertDialogBuilder(context).setItems(items, listener).show();
    }

}
