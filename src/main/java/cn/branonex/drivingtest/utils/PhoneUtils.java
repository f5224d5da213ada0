package cn.branonex.drivingtest.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Hands a phone number, a link or the app's market page to the system app that opens it.
 */
public class PhoneUtils {

    private static boolean start(Context context, Intent intent) {
        try {
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("没有可以打开的应用");
            return false;
        }
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void dial(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static void call(Context context, String number) {
        dial(context, number);
    }

    public static void callPhone(Context context, String number) {
        dial(context, number);
    }

    public static void openUri(Context context, String uri) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    public static void openInBrowser(Context context, String url) {
        openUri(context, url);
    }

    public static void openAppMarket(Context context) {
        openUri(context, "market://details?id=" + context.getPackageName());
    }

    public static void rateApp(Context context) {
        openAppMarket(context);
    }

    public static void openGpsSettings(Context context) {
        start(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
