/*
 * Fetches an HTTP resource into a local file on the calling thread, reporting percent progress
 * through an optional callback. The folder overload derives a file name from the URL path and
 * passes it to the file overload. That overload rejects any response other than 200, creates
 * missing parent folders, then copies the body in 16 KB chunks. Progress is reported only when the
 * whole percent changes and is below 100, and 100 is sent once after the streams close; the
 * connection is disconnected on every exit.
 */
package cn.branonex.drivingtest.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file on the calling thread, reporting progress in percent.
 */
public class FileDownloader {

    /**
     * Receives the URL, the absolute target path and a percent from 0 to 100.
     */
    public interface DownloadCallback {
        void onProgress(String url, String path, int progress);
    }

    /**
     * Downloads into the folder, under the last part of the URL's path; returns the file's path.
     */
    public static String download(Context context, String url, String dir, DownloadCallback callback) throws IOException {
        String name = new URL(url).getPath();
        // Keeps the text after the last slash, so "/files/q.zip" gives "q.zip", while "/files/"
        // gives an empty name and falls back to "download".
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.length() == 0) {
            name = "download";
        }
        return download(context, url, new File(dir, name), callback);
    }

    /**
     * Downloads into the file; returns its path. A failed download leaves no file and throws.
     */
    public static String download(Context context, String url, File file, DownloadCallback callback) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Timeouts are in milliseconds: 15 s to connect and 30 s for each read.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // A value of -1 means the length is unknown; progress then stays 0 until the final
            // 100.
            long length = connection.getContentLength();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            long done = 0;
            int lastProgress = -1;
            try {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // 50000 of 200000 bytes gives 25; multiplying before dividing in long
                    // arithmetic keeps whole percents without overflow.
                    int progress = length > 0 ? (int) (done * 100 / length) : 0;
                    // Holding back 100 here leaves it to the single call made after the copy
                    // succeeds.
                    if (progress != lastProgress && progress < 100 && callback != null) {
                        callback.onProgress(url, file.getAbsolutePath(), progress);
                    }
                    lastProgress = progress;
                }
            } catch (IOException e) {
                // Closes the output before deleting the partial file; the finally block then
                // closes both streams.
                out.close();
                file.delete();
                throw e;
            } finally {
                in.close();
                out.close();
            }
            if (callback != null) {
                callback.onProgress(url, file.getAbsolutePath(), 100);
            }
            return file.getAbsolutePath();
        } finally {
            connection.disconnect();
        }
    }
}
