/*
 * Callback for a detected screenshot; the Uri may be null when turning the path into a Uri failed.
 */
package cn.branonex.drivingtest.utils.fileObserver;

import android.net.Uri;

public interface ScreenshotListener {
    void onScreenshot(Uri uri);
}
