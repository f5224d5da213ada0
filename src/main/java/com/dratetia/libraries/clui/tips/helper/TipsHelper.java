package com.dratetia.libraries.clui.tips.helper;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows one short tip at a time over an activity.
 */
public class TipsHelper {

    private final Activity activity;
    private Toast toast;

    public TipsHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the tip being shown.
     *
     * @param longDuration show it for the long toast duration
     */
    public void showTip(CharSequence text, boolean longDuration) {
        cancel();
        toast = Toast.makeText(activity.getApplicationContext(), text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
