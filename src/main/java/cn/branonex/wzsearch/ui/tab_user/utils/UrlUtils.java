/*
 * Turns image paths into loadable URIs: strings beginning with http pass through unchanged, and
 * other non-empty paths get a file scheme or the asset folder prefix.
 */
package cn.branonex.wzsearch.ui.tab_user.utils;

import android.text.TextUtils;

/**
 * @Description 图片url工具
 */
public class UrlUtils {

    public static String assembleImgUrl(String url) {
        if (!TextUtils.isEmpty(url) && !isHttpUrl(url)) {
            if (url.startsWith("/")) {
                url = "file://" + url;
            } else {
                url = "file:///" + url;
            }
        }
        return url;
    }

    public static String assembleAssetsImgUrl(String url) {
        if (!TextUtils.isEmpty(url) && !isHttpUrl(url)) {
            if (url.startsWith("/")) {
                url = "file:///android_asset" + url;
            } else {
                url = "file:///android_asset/" + url;
            }
        }
        return url;
    }

    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
    }

}
