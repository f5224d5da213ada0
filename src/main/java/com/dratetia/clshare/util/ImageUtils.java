/*
 * Turns an image from an app resource, a local file or a downloaded URL into a small JPEG byte
 * array, scaled toward a 72-pixel limit. Every loader funnels into decodeThumbBytes. That method
 * first reads only the image bounds, then picks a target size that keeps the aspect ratio. It then
 * decodes with a power-of-two sample size and compresses at quality 95. Downloads are written to
 * one fixed file under external storage, so each download replaces the previous one.
 */
package com.dratetia.clshare.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;

/**
 * Utils about image.
 */
public class ImageUtils {

    /**
     * The shorter side of the target size is capped at these values, and the longer side keeps the
     * aspect ratio.
     */
    public static final int MAX_WIDTH = 72;
    public static final int MAX_HEIGHT = 72;

    public static final String IMAGE_FILE_NAME = "sharepic.jpg";
    public static final String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/dratetia/clshare/wechat/";
    public static final String IMAGE_PATH = IMAGE_DIR + IMAGE_FILE_NAME;

    public static byte[] loadBytesFromResource(Context context, int resId) {

        // The resource id travels as a decimal string, and decodeThumbBytes parses it back to an
        // int.
        return decodeThumbBytes(context, resId + "", false);
    }

    public static byte[] loadBytesFromFile(Context context, String path) {

        return decodeThumbBytes(context, path, true);
    }

    public static byte[] downloadAndLoadThumb(Context context, String uri) {

        // This returns null when the download reports anything other than 0.
        int result = NetUtils.downloadFile(uri, IMAGE_DIR, IMAGE_FILE_NAME);
        if (result == 0) {
            return decodeThumbBytes(context, IMAGE_PATH, true);
        } else {
            return null;
        }
    }

    /**
     * Any exception yields null. That includes a failed decode, because compress on a null bitmap
     * throws inside the try.
     */
    public static byte[] decodeThumbBytes(Context context, String source, boolean isFile) {
        int resId = 0;

        Bitmap bitmap = null;
        byte[] result = null;

        if (!isFile) {
            resId = Integer.parseInt(source);
        }

        try {

            // Get source width and height
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (isFile) {
                BitmapFactory.decodeFile(source, options);
            } else {
                BitmapFactory.decodeResource(context.getResources(), resId, options);
            }

            // Set limited display width and height
            int sourceWidth = options.outWidth;
            int sourceHeight = options.outHeight;
            double limitWidth;
            double limitHeight;

            // Example: an 800x600 source is landscape with height 600 > 72. So scale = 600/72 ≈
            // 8.33, limitHeight is 72 and limitWidth is (int)(800/8.33) = 96.
            if (sourceHeight == sourceWidth) {
                if (sourceWidth > MAX_WIDTH) {
                    limitWidth = MAX_WIDTH;
                    limitHeight = MAX_HEIGHT;
                } else {
                    limitHeight = sourceHeight;
                    limitWidth = sourceWidth;
                }
            } else {
                if (sourceWidth > sourceHeight) {
                    if (sourceHeight > MAX_HEIGHT) {
                        float scale = sourceHeight * 1.0f / MAX_HEIGHT;
                        limitHeight = MAX_HEIGHT;
                        limitWidth = (int) (sourceWidth / scale);
                    } else {
                        limitWidth = sourceWidth;
                        limitHeight = sourceHeight;
                    }
                } else {
                    if (sourceWidth > MAX_WIDTH) {
                        float scale = sourceWidth * 1.0f / MAX_WIDTH;
                        limitWidth = MAX_WIDTH;
                        limitHeight = (int) (sourceHeight / scale);
                    } else {
                        limitWidth = sourceWidth;
                        limitHeight = sourceHeight;
                    }
                }
            }

            // Set scale
            BitmapFactory.Options limitOpts = new BitmapFactory.Options();
            int scaleFactor = 1;
            // Halving the source sizes makes the loop stop one step before sampling would shrink
            // either side below its limit. The decoded bitmap therefore stays at least as large as
            // the target size.
            int heightRatio = sourceHeight / 2;
            int widthRatio = sourceWidth / 2;

            // Continuing the example: the halved sizes 300x400 pass the test at factors 1, 2 and 4
            // and fail at 8 (37 ≤ 72). So inSampleSize is 8 and the decode yields about 100x75.
            while ((heightRatio / scaleFactor) > limitHeight && (widthRatio / scaleFactor) > limitWidth) {
                scaleFactor *= 2;
            }
            limitOpts.inSampleSize = scaleFactor;
            limitOpts.inJustDecodeBounds = false;
            limitOpts.outHeight = (int) (limitHeight * 1.1); // 输出尺寸放大到1.1倍
            limitOpts.outWidth = (int) (limitWidth * 1.1);
            if (isFile) {
                bitmap = BitmapFactory.decodeFile(source, limitOpts);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId, limitOpts);
            }

            // encode as JPEG
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The bitmap is recycled right after encoding. The finally block recycles it only when
            // an exception came first.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, output);
            bitmap.recycle();

            result = output.toByteArray();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        return result;
    }

}
