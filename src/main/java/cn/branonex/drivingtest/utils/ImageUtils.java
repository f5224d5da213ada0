/*
 * Image helpers that shrink, rotate, cache and combine bitmaps. openCompressedStream is the main
 * path: it reads the source's bounds and EXIF rotation, picks a target size, and decodes with a
 * power-of-two sample size. rotateAndScale then turns and scales the result, which is JPEG-encoded
 * into memory; copyToCache writes that stream to a temp file. compressImageFile and cacheMsgImage
 * instead sample-decode and write files into fixed cache folders. mergeAndSave stacks two bitmaps
 * into one JPEG, using scaleBitmap and decodeSampled.
 */
package cn.branonex.drivingtest.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import com.dratetia.support.clutils.utils.IOUtils;

import cn.branonex.drivingtest.app.AppConstants;
import cn.branonex.drivingtest.ui.bbs.forum.helper.ForumImageHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {
    /**
     * Caps used by openCompressedStream: the shorter side of a portrait or square image is capped
     * at MAX_WIDTH, the shorter side of a landscape one at MAX_HEIGHT, and the total area at
     * MAX_PIXELS.
     */
    static final int MAX_WIDTH = 640;
    static final int MAX_HEIGHT = 960;
    static final int MAX_PIXELS = 4500000;

    public static InputStream openCompressedStream(Context context, String imagePath) {
        Bitmap bitmapOrg = null;
        Bitmap targetBitmap = null;
        InputStream result = null;

        try {
            // GIFs are returned as a raw file stream, skipping both decoding and JPEG re-encoding.
            if (ForumImageHelper.isGifUrl(imagePath)) {
                result = new FileInputStream(new File(imagePath));
                return result;
            }

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decode: this fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);

            final int degrees = readExifRotation(imagePath);
            int bitmapWidth = options.outWidth;
            int bitmapHeight = options.outHeight;
            double targetWidth;
            double targetHeight;

            // A 3000x4000 portrait photo gets targetWidth 640 and targetHeight 4000 / (3000 / 640)
            // = 853. A 4000x3000 landscape photo gets targetHeight 960 and targetWidth 1280.
            // Images already within the cap keep their size.
            if (bitmapHeight == bitmapWidth) {
                if (bitmapWidth > MAX_WIDTH) {
                    targetWidth = MAX_WIDTH;
                    targetHeight = MAX_WIDTH;
                } else {
                    targetWidth = bitmapWidth;
                    targetHeight = bitmapHeight;
                }
            } else if (bitmapWidth > bitmapHeight) {
                if (bitmapHeight > MAX_HEIGHT) {
                    targetHeight = MAX_HEIGHT;
                    targetWidth = (int) (bitmapWidth / (bitmapHeight * 1.0f / MAX_HEIGHT));
                } else {
                    targetWidth = bitmapWidth;
                    targetHeight = bitmapHeight;
                }
            } else {
                if (bitmapWidth > MAX_WIDTH) {
                    targetWidth = MAX_WIDTH;
                    targetHeight = (int) (bitmapHeight / (bitmapWidth * 1.0f / MAX_WIDTH));
                } else {
                    targetWidth = bitmapWidth;
                    targetHeight = bitmapHeight;
                }
            }
            // The area cap applies after the side cap and scales both sides by the same square
            // root, so the aspect holds. For example, 6000x900 is 5.4M pixels, giving a scale of
            // sqrt(4.5/5.4) = 0.913 and about 5477x822.
            if (targetWidth * targetHeight > MAX_PIXELS) {
                double scale = Math.sqrt(MAX_PIXELS / (targetWidth * targetHeight));
                targetWidth = targetWidth * scale;
                targetHeight = targetHeight * scale;
            }

            final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            int simpleSize = 1;

            int halfHeight = bitmapHeight / 2;
            int halfWidth = bitmapWidth / 2;

            // double the sample size while half the source still exceeds the target on both sides
            while (halfHeight / simpleSize > targetHeight && halfWidth / simpleSize > targetWidth) {
                simpleSize = simpleSize * 2;
            }

            // For the 3000x4000 example: 2000 > 853 and 1500 > 640 gives 2, then 1000 > 853 and
            // 750 > 640 gives 4, then 500 fails. The image therefore decodes at 750x1000, one step
            // above target, and the final size comes from the matrix scale.
            decodeOptions.inSampleSize = simpleSize;
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.outHeight = (int) (1.1 * targetHeight);
            decodeOptions.outWidth = (int) (1.1 * targetWidth);
            bitmapOrg = BitmapFactory.decodeFile(imagePath, decodeOptions);

            // Applies the EXIF rotation and scales to the target width in one matrix pass.
            targetBitmap = rotateAndScale(bitmapOrg, degrees, targetWidth, targetHeight);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Encoded at quality 75 into memory. The bytes are copied into the returned stream, so
            // recycling both bitmaps in finally leaves the stream usable.
            targetBitmap.compress(CompressFormat.JPEG, 75, baos);
            result = new ByteArrayInputStream(baos.toByteArray());

            try {
                baos.flush();
                baos.close();
            } catch (Exception e) {
            }

            return result;
        } catch (Exception ex) {

        } finally {
            if (bitmapOrg != null && !bitmapOrg.isRecycled()) {
                bitmapOrg.recycle();
            }

            if (targetBitmap != null && !targetBitmap.isRecycled()) {
                targetBitmap.recycle();
            }
        }
        // Reached only after a caught exception, and result is then null, because only the GIF and
        // success paths assign it and both of them return.
        return result;
    }

    public static File copyToCache(Context context, File file) {
        File tmpFile = null;
        FileOutputStream fos = null;
        InputStream in = null;
        boolean copied = false;
        // Returns null when the file is missing, when compression yields no stream, or when the
        // copy throws. The temp file is created only once a stream is available.
        if (file != null && file.exists()) {
            in = openCompressedStream(context, file.getAbsolutePath());
            if (in == null) {
                return null;
            }
            tmpFile = CacheDirs.createTempImageFile(context);
            try {
                fos = new FileOutputStream(tmpFile);
                IOUtils.copy(in, fos);
                fos.flush();
                copied = true;
            } catch (IOException e) {
            } finally{
                IOUtils.closeQuietly(in);
                IOUtils.closeQuietly(fos);
            }
        }
        File fileCopied = null;
        if (copied) {
            fileCopied = tmpFile;
        }
        return fileCopied;
    }

    public static Bitmap rotateAndScale(Bitmap source, int degrees, double targetWidth, double targetHeight) {
        int w = source.getWidth();
        int h = source.getHeight();

        Matrix matrix = new Matrix();
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }

        // One factor, taken from the width, is used for both axes, so the decoded bitmap's aspect
        // is kept and targetHeight is not consulted. A decoded width of 750 scaled to 640 gives
        // 0.853 on each side.
        float scaleWidth = ((float) targetWidth) / w;
        matrix.postScale(scaleWidth, scaleWidth);

        return Bitmap.createBitmap(source, 0, 0, w, h, matrix, true);
    }

    public static int readExifRotation(String path) {
        int ret = 0;
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(path);
            int degrees = 0;
            // Only the three pure rotations map to degrees. Normal, missing and mirrored
            // orientations give 0, as does a file that cannot be read.
            switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)){
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
            }
            ret = degrees;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * When closeIfScaled is true, the input bitmap is recycled unless createBitmap returned that
     * same instance, which can happen for a 0-degree turn.
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap, boolean closeIfScaled) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        Bitmap actual = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        if (closeIfScaled && actual != bitmap) {
            bitmap.recycle();
        }
        return actual;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleRatio(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        // Results up to 8 round up to a power of two (3 gives 4, 5 gives 8); larger ones round up
        // to a multiple of 8 (11 gives 16, 17 gives 24).
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    private static int computeSampleRatio(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound;
        // lowerBound is the smallest ratio whose square brings the area under maxNumOfPixels:
        // 4000x3000 with 1,000,000 gives ceil(sqrt(12)) = 4. A value of -1 disables this limit.
        if (maxNumOfPixels == -1) {
            lowerBound = 1;
        } else {
            lowerBound = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        }
        int normalMaxBound;
        // normalMaxBound is the largest ratio that keeps both sides at least minSideLength, or 128
        // when that limit is -1.
        if (minSideLength == -1) {
            normalMaxBound = 128;
        } else {
            normalMaxBound = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        }
        // When the side limit allows less reduction than the area limit needs, the area limit
        // wins.
        if (normalMaxBound < lowerBound) {
            return lowerBound;
        }
        int ratio;
        // With both limits -1 the ratio is 1; with only the side limit -1 it is lowerBound, so the
        // 4000x3000 example returns 4.
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            ratio = 1;
        } else if (minSideLength == -1) {
            ratio = lowerBound;
        } else {
            ratio = normalMaxBound;
        }
        return ratio;
    }

    public static String saveToCache(Bitmap bmp, String picPath) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(CompressFormat.JPEG, 90, baos);
        // Writes into a cheluncache folder on external storage under the source file's name, so a
        // second call with the same name replaces the earlier file.
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/cheluncache");
        if (!f.exists()) {
            f.mkdirs();
        }

        File img = new File(f.getAbsolutePath() + "/" + new File(picPath).getName());
        if (img.exists()) {
            img.delete();
        }

        try {
            FileOutputStream fos = new FileOutputStream(img);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return img.getAbsolutePath();
    }

    public static String compressImageFile(String path) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 960.0f;
        float ww = 960.0f;
        int be = 1;
        // The sample factor is the floor of the longer side over 960: 3000x2000 gives 3, decoding
        // about 1000x667. A square image matches neither branch and is decoded at full size.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;
        bitmap = BitmapFactory.decodeFile(path, newOpts);
        if (bitmap != null) {
            return saveToCache(bitmap, path);
        }
        return null;
    }

    public static String cacheMsgImage(String path) {
        File imgFile = null;
        Bitmap bmp = null;
        OutputStream stream = null;
        try {
            imgFile = new File(path);
            if (imgFile == null || !imgFile.exists()) {
                return null;
            }
            // Results are keyed by the source file name plus ".jpg", and an existing file is
            // returned at once, so repeated calls for the same name reuse the first result.
            File msgImgDir = new File(AppConstants.CACHE_DIR + "/msg_img");
            if (!msgImgDir.exists()) {
                msgImgDir.mkdirs();
            }
            File cacheFile = new File(msgImgDir.getAbsolutePath(), imgFile.getName() + ".jpg");
            if (cacheFile.exists()) {
                return cacheFile.getAbsolutePath();
            }
            // The empty file is created before decoding and is removed again if decoding fails.
            cacheFile.createNewFile();
            int ratio = 1;
            // The sample size is the source file's byte length in 250 KB units, with a minimum of
            // 1; a 1,258,291-byte file gives 4. File length, not pixel size, drives this factor.
            int targetLen = (int) (imgFile.length() / (250 * 1024));
            if (targetLen >= 1) {
                ratio = targetLen;
            }
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = ratio;
            options.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeFile(path, options);
            if (bmp == null) {
                cacheFile.delete();
                return null;
            }
            stream = new FileOutputStream(cacheFile);
            bmp.compress(CompressFormat.JPEG, 100, stream);
            return cacheFile.getAbsolutePath();
        } catch (Exception e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        return null;
    }

    /**
     * Layout: lifeBitmap scaled to the sheet width sits on top, followed by a background block as
     * tall as bitmap. Inside that block, bitmap is shrunk by 60px in width at the same aspect and
     * drawn 30px in from the left and top. For example, bitmap 1080x1920 and lifeBitmap 1080x400
     * give a 400-tall head, a 1020x1813 page and a 1080x2320 result, which decodeSampled halves to
     * 540x1160.
     */
    public static File mergeAndSave(Bitmap bitmap, Bitmap lifeBitmap, File outputFile) {
        float sheetWidth = (float) bitmap.getWidth();
        float bottomHeight = (float) bitmap.getHeight();

        int bottomHeightInt = (int) bottomHeight;
        int sheetWidthInt = (int) sheetWidth;

        float lifeHeight = (float) lifeBitmap.getHeight();
        float lifeWidth = (float) lifeBitmap.getWidth();

        Bitmap mergedBitmap = Bitmap.createBitmap((int) sheetWidth, (int) bottomHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(mergedBitmap);
        //画背景
        canvas.drawColor(0xFFE0463C);

        //画头部
        int headHeight = (int) ((lifeHeight / lifeWidth) * sheetWidthInt);
        Bitmap headBitmap = scaleBitmap(lifeBitmap, sheetWidthInt, headHeight);

        //画竖版图
        float sidePadding = 60;
        float pageWidth = sheetWidth - sidePadding;
        float pageRatio = bottomHeight / sheetWidth;
        Bitmap pageBitmap = scaleBitmap(bitmap, (int) pageWidth, (int) (pageWidth * pageRatio));

        //合并
        Bitmap resultBmp = Bitmap.createBitmap((int) sheetWidth, headBitmap.getHeight() + mergedBitmap.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvasL = new Canvas(resultBmp);
        //画头像
        canvasL.drawBitmap(headBitmap, 0, 0, null);
        //画背景
        canvasL.drawBitmap(mergedBitmap, 0, headBitmap.getHeight(), null);
        //画竖版图
        canvasL.drawBitmap(pageBitmap, sidePadding / 2, headBitmap.getHeight() + sidePadding / 2, null);
        // Re-encoding with a sample size of 2 halves each side before saving. outputFile is
        // returned, or null if it could not be opened.
        resultBmp = decodeSampled(resultBmp, 2);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outputFile);
            resultBmp.compress(CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            outputFile = null;
        } finally {
            if (mergedBitmap != null && !mergedBitmap.isRecycled()) {
                mergedBitmap.recycle();
            }
            if (headBitmap != null && !headBitmap.isRecycled()) {
                headBitmap.recycle();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
        return outputFile;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, double width, double height) {
        Bitmap headBitmap;
        int bitmapWidth;
        int bitmapHeight;
        float wScale;
        float hScale;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        wScale = ((float) width) / bitmapWidth;
        hScale = ((float) height) / bitmapHeight;
        // Stretches to exactly width x height. Unlike rotateAndScale, the two axes scale
        // independently, so the aspect holds only when the caller passes matching sizes.
        matrix.postScale(wScale, hScale);
        headBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        return headBitmap;
    }

    /**
     * 采样后加载位图
     * @param inSampleSize 采样率
     */
    public static Bitmap decodeSampled(Bitmap unscaledBitmap, int inSampleSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        unscaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        int options = 100;
        int size = 1024;
        // Output over 1024 KB at quality 100 is re-encoded once at quality 50, with no further
        // size check.
        if (baos.toByteArray().length / 1024 > size) {
            baos.reset();
            options = 50;
            unscaledBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, opts);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = inSampleSize;
        // Decodes the JPEG bytes with the given sample size, so 2 gives half the width and half
        // the height.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, opts);
    }
}
