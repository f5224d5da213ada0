/*
 * Supplies, through the getPrefs override of SelectedPhotos, the private preferences file
 * drivingtest_float_position, looked up from the application instance each time getPrefs is
 * called.
 */
package cn.branonex.drivingtest.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.drivingtest.app.CustomApplication;

public class FloatPositionPrefs extends SelectedPhotos {

    private static String floatPositionPrefName = "drivingtest_float_position";

    @Override
    public SharedPreferences getPrefs() {
        Context context = CustomApplication.getInstance();
        return context.getSharedPreferences(floatPositionPrefName,
                Context.MODE_PRIVATE);
    }

}
