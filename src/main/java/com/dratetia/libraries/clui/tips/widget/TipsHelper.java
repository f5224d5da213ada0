package com.dratetia.libraries.clui.tips.widget;

import android.app.Activity;

/**
 * The tips helper (see tips.helper.TipsHelper), under the name that the feedback screens use.
 */
public class TipsHelper extends com.dratetia.libraries.clui.tips.helper.TipsHelper {

    public TipsHelper(Activity activity) {
        super(activity);
    }
}
