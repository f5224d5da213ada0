/*
 * Closes a resource while ignoring both a null resource and any exception from close.
 */
package com.dratetia.support.download.util;

import java.io.Closeable;

/**
 * IO helpers of the downloader.
 */
public class IoUtils {

    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
