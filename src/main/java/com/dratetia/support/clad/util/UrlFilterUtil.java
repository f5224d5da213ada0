package com.dratetia.support.clad.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Url checks of the ad links.
 */
public class UrlFilterUtil {

    /** Whether some activity can open the intent. */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
