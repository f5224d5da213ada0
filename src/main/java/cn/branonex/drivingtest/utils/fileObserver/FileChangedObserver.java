/*
 * Watches one directory for files that were closed after being written and hands a file Uri for
 * each such file to the listener. The event's relative name is appended straight to the path given
 * at construction, so that path must end with a separator. The CLOSE_WRITE mask means an event
 * arrives only after the writer closes the file.
 */
package cn.branonex.drivingtest.utils.fileObserver;

import android.net.Uri;
import android.os.FileObserver;
import android.util.Log;

import java.io.File;

public class FileChangedObserver extends FileObserver {

    private final String  logTag = getClass().getSimpleName();
    private ScreenshotListener listener;
    private String basePath;

    public FileChangedObserver(String path) {
        super(path, FileObserver.CLOSE_WRITE);
        basePath = path;
    }

    @Override
    public void onEvent(int event, String path) {
        // Events without a name refer to the watched directory itself and are ignored.
        if (path != null) {
            Log.e(logTag,"path ="+path);
            File file = new File(basePath + path);
            Uri uri = null;
            try {
                uri = Uri.fromFile(file);
            } catch (NullPointerException e) {
                Log.e(logTag, e.toString());
            }

            if (listener != null) {
                listener.onScreenshot(uri);
            }
        }
    }

    public void setListener(ScreenshotListener listener) {
        this.listener = listener;
    }
}
