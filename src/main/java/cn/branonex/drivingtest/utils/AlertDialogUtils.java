/*
 * Creates AlertDialog builders and dialogs that use the Holo light theme on Honeycomb (API 11) and
 * later, and the default theme on older devices.
 */
package cn.branonex.drivingtest.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;

public class AlertDialogUtils {

	private AlertDialogUtils() {}


	public static AlertDialog.Builder createAlertDialogBuilder(Context context){
		// The Builder constructor that takes a theme exists only from Honeycomb on, so older
		// devices use the one-argument constructor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT);
		} else {
			return new AlertDialog.Builder(context);
		}

	}

	public static Dialog createAlertDialog(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).create();
		} else {
			return new AlertDialog.Builder(context).create();
		}
	}

}
