package cn.branonex.drivingtest.utils;

import android.content.Context;

import cn.branonex.drivingtest.model.forum.ImageDimension;
import cn.branonex.drivingtest.model.forum.ImageSize;

/**
 * ImageUrlHelper's sizing for the reply images.
 */
public class ImageSizeUtils {

    public static ImageDimension fitSize(Context context, ImageDimension max, ImageDimension size, int unit) {
        ImageSize fitted = ImageUrlHelper.scaleToFit(context, max, size, unit);
        return new ImageDimension(fitted.width, fitted.height);
    }

    public static String buildSizedUrl(ImageDimension size, String url, int sizeCode) {
        return ImageUrlHelper.appendSuffixForSize(size, url, sizeCode);
    }
}
