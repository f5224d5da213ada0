/*
 * Nested subclasses that add nothing, so the image helpers and URL helpers can also be reached
 * under ImageUtils.
 */
package com.dratetia.libraries.clwelfare.utils;

/**
 * utils.image 里图片工具的旧入口
 */
public class ImageUtils {

    public static class ImageHelper extends com.dratetia.libraries.clwelfare.utils.image.ImageHelper {
    }

    public static class ImageUrls extends com.dratetia.libraries.clwelfare.utils.image.ImageUrls {
    }
}
