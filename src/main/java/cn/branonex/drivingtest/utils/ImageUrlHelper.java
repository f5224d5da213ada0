package cn.branonex.drivingtest.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.branonex.drivingtest.model.forum.ImageSize;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Image URLs of the app's own image host get a width suffix ("_w" plus pixels) so the server sends
 * a copy of about the size shown; other URLs are left as they are. Sizes written into a URL as
 * "WIDTHxHEIGHT" are read back by parseSize.
 */
public class ImageUrlHelper {

    /** The app's own image host: only its URLs take a size suffix. */
    public static final String IMAGE_HOST = ".studyapp.example/";

    /** Widths in pixels of the size codes 0 to 5 (4 is the avatar). */
    private static final int[] SIZE_WIDTHS = {0, 160, 240, 320, 120, 640};

    private static final Pattern SIZE_PATTERN = Pattern.compile("(\\d+)x(\\d+)");

    private static boolean isOwnImage(String url) {
        return !TextUtils.isEmpty(url) && url.contains(IMAGE_HOST) && !url.contains("_w");
    }

    private static String appendWidth(String url, int width) {
        if (!isOwnImage(url) || width <= 0) {
            return url;
        }
        return url + "_w" + width;
    }

    public static String appendSizeSuffix(int sizeCode, String url) {
        if (sizeCode < 0 || sizeCode >= SIZE_WIDTHS.length) {
            return url;
        }
        return appendWidth(url, SIZE_WIDTHS[sizeCode]);
    }

    public static String getSizedUrl(int sizeCode, String url) {
        return appendSizeSuffix(sizeCode, url);
    }

    public static String getSizedImageUrl(int sizeCode, String url) {
        return appendSizeSuffix(sizeCode, url);
    }

    public static String buildImageUrl(int sizeCode, String url) {
        return appendSizeSuffix(sizeCode, url);
    }

    public static String appendDefaultSuffix(String url) {
        return appendSizeSuffix(3, url);
    }

    /**
     * On Wi-Fi the full image is loaded; otherwise one of the shown width.
     */
    public static String appendWifiSuffix(Context context, String url, int width) {
        if (NetworkUtils2.isWifi(context)) {
            return url;
        }
        return appendWidth(url, width);
    }

    public static String appendHttpSuffix(Context context, String url, int width) {
        return appendWidth(url, width);
    }

    public static String appendThumbSuffix(Context context, String url) {
        return appendWidth(url, context.getResources().getDisplayMetrics().widthPixels / 3);
    }

    public static String appendCoverSuffix(Context context, int width, String url) {
        return appendWidth(url, width);
    }

    public static String appendSuffixForSize(ImageSize size, String url, int sizeCode) {
        if (size == null || size.width <= 0) {
            return appendSizeSuffix(sizeCode, url);
        }
        return appendWidth(url, size.width);
    }

    /**
     * The last "WIDTHxHEIGHT" in the URL, or 0x0.
     */
    public static ImageSize parseSize(String url) {
        ImageSize size = new ImageSize();
        if (url == null) {
            return size;
        }
        Matcher m = SIZE_PATTERN.matcher(url);
        while (m.find()) {
            size.width = Integer.parseInt(m.group(1));
            size.height = Integer.parseInt(m.group(2));
        }
        return size;
    }

    public static int parseWidth(String url) {
        return parseSize(url).width;
    }

    public static int parseHeight(String url) {
        return parseSize(url).height;
    }

    /**
     * A size of the same aspect ratio shrunk to fit inside max; sizes unknown (0) give max.
     */
    public static ImageSize scaleToFit(Context context, ImageSize max, ImageSize size, int unit) {
        int maxW = DensityUtils.dip2px(context, max.width);
        int maxH = DensityUtils.dip2px(context, max.height);
        if (size == null || size.width <= 0 || size.height <= 0) {
            return new ImageSize(maxW, maxH);
        }
        float scale = Math.min(maxW * 1f / size.width, maxH * 1f / size.height);
        return new ImageSize((int) (size.width * scale), (int) (size.height * scale));
    }

    /**
     * The size in pixels of an image shown at full screen width, keeping its aspect ratio.
     */
    public static ImageSize getAvatarSize(Context context, ImageSize size) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        if (size == null || size.width <= 0 || size.height <= 0) {
            return new ImageSize(width, width / 2);
        }
        return new ImageSize(width, (int) (width * 1f * size.height / size.width));
    }

    public static Bitmap decodeRawBitmap(Context context, int resId) {
        return BitmapFactory.decodeStream(context.getResources().openRawResource(resId));
    }
}
