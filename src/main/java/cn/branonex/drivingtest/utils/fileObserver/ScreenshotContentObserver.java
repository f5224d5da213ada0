/*
 * Detects new screenshots by observing the MediaStore external images table. On each change it
 * queries the changed Uri for its newest row. It reports that row to the listener as a file Uri
 * only when the path looks like a screenshot and the row was added within ten seconds of now. The
 * constructor registers the observer itself, so no start call is needed. Callbacks run on the
 * thread of the Handler passed in.
 */
package cn.branonex.drivingtest.utils.fileObserver;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

public class ScreenshotContentObserver extends ContentObserver {

    private ScreenshotListener listener;

    private String tag = getClass().getSimpleName();

    private static final String[] PROJECTION = new String[] {
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED};

    private static final String IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();

    private static final String SORT_ORDER = MediaStore.Images.ImageColumns.DATE_ADDED + " DESC";

    /**
     * DATE_ADDED is stored in seconds, so the current time is also converted to seconds before the
     * two are compared.
     */
    private static final long TIME_TOLERANCE = 10; //Second, 与时间误差相关,时间戳单位为秒

    private ContentResolver resolver;



    public ScreenshotContentObserver(Context context, Handler handler) {
        super(handler);
        if (context != null) {
            resolver = context.getContentResolver();
            // Passing true also delivers changes to individual image Uris below the table Uri, and
            // those are what get queried.
            resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this);
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {

        Log.d(tag, "onChange: " + selfChange + ", " + uri.toString());

        // Changes outside the external images table are passed to the superclass without being
        // queried.
        if (!uri.toString().startsWith(IMAGE_URI)) {
            super.onChange(selfChange, uri);

            return;
        }

        Cursor cursor = null;

        try {
            // Sorting by DATE_ADDED descending makes the first row the newest image when the Uri
            // covers more than one row.
            cursor = resolver.query(uri, PROJECTION, null, null, SORT_ORDER);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int dataNameIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    int date_addedIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED);

                    String path = cursor.getString(dataNameIndex);
                    long dateAdded = cursor.getLong(date_addedIndex);

                    long currentTime = System.currentTimeMillis() / 1000;    // ms->s

                    Log.d(tag, "path: " + path + ", dateAdded: " + dateAdded + ", currentTime: " + currentTime);

                    // Example: with dateAdded 1000 and a current time of 1008 the gap is 8, which
                    // is within the 10-second window, so the file is reported. A current time of
                    // 1011 gives 11, so nothing is reported; this also skips older images that
                    // were merely modified.
                    if (isScreenshotPath(path) && isWithinTolerance(currentTime, dateAdded)) {
                        Uri fileUri = null;
                        File file = new File(path);
                        try {
                            fileUri = Uri.fromFile(file);
                        } catch (NullPointerException e) {
                            Log.e(tag, e.toString());
                        }

                        if (listener != null) {
                            listener.onScreenshot(fileUri);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.d(tag, "open cursor fail");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        super.onChange(selfChange, uri);

    }

    private static boolean isScreenshotPath(String path) {
        // Matches "screenshot" in any letter case, or either of two Chinese words for screenshot,
        // anywhere in the full path.
        return path.toLowerCase().contains("screenshot") || path.contains("截屏") || path.contains("截图");
    }

    private static boolean isWithinTolerance(long t1, long t2) {
        return Math.abs(t1 - t2) <= TIME_TOLERANCE;
    }

    public void setListener(ScreenshotListener listener) {
        this.listener = listener;
    }
}
