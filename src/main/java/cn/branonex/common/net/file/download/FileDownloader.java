/*
 * Downloads a URL into the media disk cache under a file named by the MD5 of the URL, so each URL
 * has one cache file. download reports a non-empty cached file at once on the caller's thread.
 * Otherwise it queues the fetch on a two-thread pool, which writes to a temporary file and renames
 * it into place, so the cache never shows a partial file. Listener callbacks from a fetch run on
 * the pool thread, and every failure ends in onLoadingFailed with a FailReason type.
 */
package cn.branonex.common.net.file.download;

import cn.branonex.common.media.player.core.MediaPlayerControl;
import cn.branonex.common.net.file.download.listener.DownloadListener;

import com.dratetia.support.clutils.utils.CryptoUtils;
import com.dratetia.support.clutils.utils.IOUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载 (downloads a media file once into the media disk cache; a cached file is handed back at
 * once).
 */
public class FileDownloader {

    /**
     * 20 seconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 20 * 1000;

    private static final FileDownloader instance = new FileDownloader();

    /**
     * At most two downloads run at once; any further ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * The protected constructor allows subclassing while getInstance returns the shared instance.
     */
    protected FileDownloader() {
    }

    public static FileDownloader getInstance() {
        return instance;
    }

    /** The cache file of the url, present or not. */
    public File getFile(String url) {
        // The name depends only on the URL, so repeated calls agree and getFile can test for a
        // cached copy before downloading.
        return new File(MediaPlayerControl.getInstance().getDiskCache().getDirectory(), CryptoUtils.HASH.md5(url));
    }

    public void download(final String url, final DownloadListener listener) {
        final File file = getFile(url);
        // A zero-length file counts as missing and is fetched again. A cache hit skips
        // onLoadingStarted.
        if (file.exists() && file.length() > 0) {
            listener.onLoadingComplete(url, file);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // This runs on the pool thread, as do the later callbacks.
                listener.onLoadingStarted(url);
                // The thread id in the name keeps two pool threads fetching the same URL from
                // writing to the same temporary file.
                File tmp = new File(file.getPath() + "." + Thread.currentThread().getId() + ".tmp");
                InputStream in = null;
                OutputStream out = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    // Integer division keeps only the status class: 200 and 206 give 2 and pass,
                    // while 302 gives 3 and 404 gives 4, and both fail.
                    if (conn.getResponseCode() / 100 != 2) {
                        throw new IOException("response code " + conn.getResponseCode());
                    }
                    in = conn.getInputStream();
                    out = new FileOutputStream(tmp);
                    IOUtils.copy(in, out);
                    // The stream is closed and set to null before the rename, so write errors
                    // surface here, the finished file is renamed, and finally does not close it
                    // twice.
                    out.close();
                    out = null;
                    // The cache file appears only through this rename, after a complete copy. A
                    // failed rename is reported as an IO_ERROR.
                    if (!tmp.renameTo(file)) {
                        throw new IOException("cannot save " + file);
                    }
                    listener.onLoadingComplete(url, file);
                } catch (UnknownHostException e) {
                    // Every failure path deletes the temporary file, so a later call starts clean.
                    tmp.delete();
                    listener.onLoadingFailed(url, new FailReason(FailReason.FailType.NETWORK_DENIED, e));
                } catch (IOException e) {
                    tmp.delete();
                    listener.onLoadingFailed(url, new FailReason(FailReason.FailType.IO_ERROR, e));
                } catch (RuntimeException e) {
                    tmp.delete();
                    listener.onLoadingFailed(url, new FailReason(FailReason.FailType.UNKNOWN, e));
                } finally {
                    // These run on every path; on success, out is already null.
                    IOUtils.closeQuietly(in);
                    IOUtils.closeQuietly(out);
                }
            }
        });
    }
}
