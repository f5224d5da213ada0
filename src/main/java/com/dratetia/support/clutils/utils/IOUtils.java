/*
 * Provides stream helpers built on one buffered copy loop. The file copy and readString both
 * delegate to copy(InputStream, OutputStream) and differ only in which streams they close
 * afterwards. closeQuietly swallows any close error.
 */
package com.dratetia.support.clutils.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @description IO 工具 (stream helpers)
 */
public class IOUtils {

    private static final int BUFFER_SIZE = 8 * 1024;

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Copies the stream to the end; neither stream is closed. Returns the count of bytes. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long count = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            count += read;
        }
        // Flushing makes buffered output reach its target before the count is returned, since
        // closing is left to the caller.
        out.flush();
        return count;
    }

    public static void copy(File source, File target) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            // If opening the target fails, the already opened source is still closed in finally.
            // An existing target file is truncated.
            out = new FileOutputStream(target);
            copy(in, out);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Reads the stream as UTF-8 text and closes it. */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } finally {
            closeQuietly(in);
        }
    }
}
