package com.dratetia.libraries.clui;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

/**
 * The base activity of clui screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Dark status bar icons (for a light status bar) or light ones; false where the system can't.
     */
    public boolean setStatusBarDarkMode(Window window, boolean darkmode) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkmode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        return true;
    }
}
