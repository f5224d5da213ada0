/*
 * Draws views onto white ARGB_8888 bitmaps: one view, several views stacked, or a header, content
 * and footer composition. saveBitmap writes each as a JPEG at quality 85 into a new cache file
 * from CacheDirs. Bitmaps built here are recycled once saved, while compressBitmap leaves the
 * caller's bitmap alone. A null result means there was nothing to draw or the file could not be
 * opened.
 */
package cn.branonex.drivingtest.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.branonex.drivingtest.app.CustomApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws views into bitmaps and saves bitmaps as JPEG files in the app's cache, for sharing.
 * The saving methods return the file's path, or null when it could not be written.
 */
public class BitmapUtils {

    /**
     * JPEG quality on the 0–100 scale.
     */
    private static final int JPEG_QUALITY = 85;

    /**
     * The view as it is laid out now, on white; null for a view of no size.
     */
    public static Bitmap captureView(View view) {
        // A view that has not been laid out yet has width or height 0.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG keeps no transparency, so see-through parts of the view come out white.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    public static String saveBitmap(Context context, Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        // Each call gets a fresh file name, so earlier saved images are not overwritten.
        File file = CacheDirs.createTempImageFile(context);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // closed
                }
            }
            // Runs in finally, so with recycle true the bitmap is freed on failure too and the
            // caller must not use it afterwards.
            if (recycle) {
                bitmap.recycle();
            }
        }
    }

    public static String compressBitmap(Context context, Bitmap bitmap) {
        return saveBitmap(context, bitmap, false);
    }

    public static String saveViewAsImage(View view) {
        // A view of no size gives a null bitmap, and saveBitmap returns null for it.
        return saveBitmap(CustomApplication.getInstance(), captureView(view), true);
    }

    public static String fromView(View view) {
        return saveViewAsImage(view);
    }

    /**
     * The activity's whole window, saved.
     */
    public static String takeScreenshot(Activity activity) {
        return saveViewAsImage(activity.getWindow().getDecorView());
    }

    /**
     * The views stacked from top to bottom into one image, saved.
     */
    public static String saveViewsAsImage(View... views) {
        // Example: views of 300×100 and 250×50 give a 300×150 image, with white to the right of
        // the narrower view.
        int width = 0;
        int height = 0;
        for (View view : views) {
            width = Math.max(width, view.getWidth());
            height += view.getHeight();
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        for (View view : views) {
            view.draw(canvas);
            // Moving the origin down by each view's height puts the next view right below it.
            canvas.translate(0, view.getHeight());
        }
        return saveBitmap(CustomApplication.getInstance(), result, true);
    }

    /**
     * The header image, the content scaled to the header's width, then the footer image, saved.
     */
    public static String composeShareImage(Bitmap content, BitmapDrawable header, BitmapDrawable footer) {
        if (content == null) {
            return null;
        }
        // Only content is checked for null; header and footer must be present.
        Bitmap top = header.getBitmap();
        Bitmap bottom = footer.getBitmap();
        int width = top.getWidth();
        // Scales the content to the header's width, keeping its proportions; integer division
        // truncates, and Math.max avoids dividing by zero. Example: 500×1000 content under a
        // 750-wide header → 750×1500.
        int contentHeight = content.getHeight() * width / Math.max(1, content.getWidth());
        // The footer is scaled the same way, e.g. 375×100 → 750×200. The total height is the
        // header's height, plus the content's scaled height, plus the footer's scaled height.
        Bitmap result = Bitmap.createBitmap(width, top.getHeight() + contentHeight + bottom.getHeight() * width / Math.max(1, bottom.getWidth()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        // The header is drawn at its own size, since its width sets the image width.
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(Bitmap.createScaledBitmap(content, width, contentHeight, true), 0, top.getHeight(), null);
        canvas.drawBitmap(Bitmap.createScaledBitmap(bottom, width, bottom.getHeight() * width / Math.max(1, bottom.getWidth()), true),
                0, top.getHeight() + contentHeight, null);
        return saveBitmap(CustomApplication.getInstance(), result, true);
    }
}
