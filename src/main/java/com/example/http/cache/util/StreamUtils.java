/*
 * Helpers for copying streams in 32 KB chunks and for closing resources while ignoring failures.
 */
package com.example.http.cache.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流工具类
 *
 */
public class StreamUtils {

    private static final int BUFFER_SIZE = 32 * 1024;

    private StreamUtils() {
    }

    /**
     * 复制流
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[BUFFER_SIZE];
        int read;
        // Writes only the count actually read, so a short final read copies no stale bytes.
        while ((read = in.read(b, 0, BUFFER_SIZE)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * 关闭流
     */
    public static void closeQuietly(final Closeable closeable) {
        try {
            // A null argument throws NullPointerException, which the catch also swallows.
            closeable.close();
        } catch (final Exception ioe) {
            // 忽略
        }
    }
}
