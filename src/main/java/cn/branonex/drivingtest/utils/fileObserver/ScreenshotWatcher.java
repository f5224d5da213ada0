/*
 * Chooses a screenshot detector by platform level and relays every detection to a single outer
 * listener. On API 22 and later it uses the MediaStore content observer, which is active as soon
 * as it is built. Below that it watches the DCIM and Pictures Screenshots folders with file
 * observers that are started at once. startWatching and stopWatching touch only those folder
 * observers, so on newer platforms they have no effect.
 */
package cn.branonex.drivingtest.utils.fileObserver;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

public class ScreenshotWatcher implements ScreenshotListener {
    /**
     * Both folder paths end with a slash because FileChangedObserver appends event file names
     * directly.
     */
    private static final String dcimDir = Environment.getExternalStorageDirectory() + "/" +
            Environment.DIRECTORY_DCIM + "/Screenshots/";
    private static final String picturesDir = Environment.getExternalStorageDirectory() + "/" +
            Environment.DIRECTORY_PICTURES + "/Screenshots/";

    private FileChangedObserver dcimObserver;
    private FileChangedObserver picturesObserver;

    ScreenshotContentObserver contentObserver;

    /**
     * The content observer's callbacks, and so this class's listener calls, run on the main thread
     * through this handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    private ScreenshotListener listener;

    public ScreenshotWatcher(Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
            // With a null context on newer platforms no detector is created, and the listener is
            // never called.
            if (context != null) {
                contentObserver = new ScreenshotContentObserver(context, handler);
                contentObserver.setListener(this);
            }
        }else{
            dcimObserver = new FileChangedObserver(dcimDir);
            picturesObserver = new FileChangedObserver(picturesDir);
            dcimObserver.setListener(this);
            picturesObserver.setListener(this);
            startWatching();
        }

    }

    public void setListener(ScreenshotListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScreenshot(Uri uri) {
        if (listener != null) {
            listener.onScreenshot(uri);
        }
    }

    public void startWatching() {
        if (dcimObserver != null) {
            dcimObserver.startWatching();
        }
        if (picturesObserver != null) {
            picturesObserver.startWatching();
        }
    }

    public void stopWatching() {
        if (dcimObserver != null) {
            dcimObserver.stopWatching();
        }
        if (picturesObserver != null) {
            picturesObserver.stopWatching();
        }
    }
}
