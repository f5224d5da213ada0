/*
 * Reads an image's pixel size from a width_height. pattern in its URL, so views can be sized
 * before the image loads.
 */
package com.dratetia.support.cloperationview;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ImgSizeUtil {

    /**
     * Matches digits, an underscore, digits and a dot, e.g. 750_300. in a name like
     * banner_750_300.png. Only the first match is used.
     */
    private static final Pattern IMG_SIZE_PATTERN = Pattern.compile("(\\d+_\\d+\\.)");

    public static MSize getSizeFromUrl(String url) {
        String tmp;
        MSize size = new MSize();
        if (!TextUtils.isEmpty(url)) {
            Matcher m = IMG_SIZE_PATTERN.matcher(url);
            if (m.find()) {
                tmp = m.group();
                String[] tt = tmp.split("_");
                try {
                    size.width = Integer.valueOf(tt[0]);
                    // The second piece keeps its trailing dot, e.g. 300., so it is parsed as a
                    // float and truncated. A parse failure, such as an overflowing number, leaves
                    // MSize's defaults in place.
                    size.height = Float.valueOf(tt[1]).intValue();
                } catch (Exception ignored) {
                }
            }
        }
        return size;
    }
}
