/*
 * Downloads a URL over HTTP into a ".tmp" file in the save directory, resuming from the partial
 * file's length. Once the checker confirms the size, it renames that file to the generated
 * filename. doDownload returns early if a complete final file already exists, learns the total
 * size when it is 0, and follows at most five redirects. It then streams bytes and sends UPDATE
 * progress messages. cancel and pause only set flags that the read loop and several checkpoints
 * test, so a stopped task leaves its partial file in place. Failures surface as DownloadException
 * codes: 9 incomplete, 10 redirects, 11 space, 12 HTTP status, 14 I/O, 15 anything else.
 */
package com.dratetia.support.download.downloader;

import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.DownloadManagerConfiguration;
import com.dratetia.support.download.MessageControl;
import com.dratetia.support.download.assist.MessageCode;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.util.IoUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

final public class HttpDownloader implements Downloader {

    /**
     * Caps both redirect loops.
     */
    private static final int MAX_REDIRECT_COUNT = 5;

    private static final String ERROR_INVALID_SAVE_PATH = "savePath is invalid";

    /**
     * Marks the partial file; only a size-checked file loses this suffix.
     */
    private static final String INCOMPLETE_FILE_SUFFIX = ".tmp";

    private static final int DEFAULT_BUFFER_SIZE = 32 * 1024;

    private MessageControl messageControl;
    private DownloadInfo downloadInfo;

    /**
     * Set by cancel and pause and never reset here, so once set every later checkpoint stops the
     * download.
     */
    private boolean cancel = false;
    private boolean pause = false;


    @Override
    public Downloader getDownloader() {
        // Each call yields its own flags and fields, so downloads do not share stop state.
        return new HttpDownloader();
    }

    @Override
    public void doDownload(DownloadInfo downloadInfo, DownloadManagerConfiguration configuration, MessageControl messageControl)
            throws DownloadException {

        this.downloadInfo = downloadInfo;
        this.messageControl = messageControl;

        HttpURLConnection conn;
        InputStream inputStream = null;
        RandomAccessFile fos = null;

        try {
            if (!cancel && !pause) {
                // A directory that cannot be created raises IllegalArgumentException, which the
                // catch below rethrows as code 15.
                if (!configuration.getDownloadChecker().checkPath(downloadInfo.getSavePath())) {
                    throw new IllegalArgumentException(ERROR_INVALID_SAVE_PATH);
                }

                // The final filename depends only on the URL, so the same URL finds the same files
                // on a later run.
                String filename = configuration.getFilenameGenerator().generator(downloadInfo.getUrl());

                File realFile = new File(downloadInfo.getSavePath(), filename);
                if (realFile.exists() && (realFile.isFile())) {
                    // A size of 0 means not yet known; a request from offset 0 supplies one so the
                    // completeness check has something to compare.
                    if (downloadInfo.getFileSize() == 0) {
                        HttpURLConnection realConn = followRedirects(HttpOpener.createConnection(downloadInfo.getUrl(), (long) 0));
                        downloadInfo.setFileSize(realConn.getContentLength());
                    }

                    // A final file of the right size ends the task with no transfer.
                    if (configuration.getDownloadChecker().checkFileCompleteness(realFile, downloadInfo)) {
                        return;
                    } else {
                        //something is wrong, the complete file's size != fileSize. so delete the file and re download the file.
                        realFile.delete();
                    }
                }

                if (!cancel && !pause) {
                    File file = new File(downloadInfo.getSavePath(), filename + INCOMPLETE_FILE_SUFFIX);

                    // With the size unknown, one request both checks the status and learns the
                    // size; if partial data exists, a second request asks for the rest.
                    if (downloadInfo.getFileSize() == 0) {
                        conn = followRedirects(HttpOpener.createConnection(downloadInfo.getUrl(), 0));

                        // Any status of 400 or more is fatal, e.g. 404 / 100 = 4 > 3.
                        if ((conn.getResponseCode() / 100) > 3) {
                            DownloadException downloadException = new DownloadException("request failed with respond code " + conn.getResponseCode());
                            downloadException.setErrorCode(12);

                            throw downloadException;
                        }

                        // getContentLength gives -1 when the server sends no length, which turns
                        // off progress messages and the size checks.
                        downloadInfo.setFileSize(conn.getContentLength());

                        if (file.length() > 0) {
                            // This connection's redirects are followed by the loop below.
                            conn = HttpOpener.createConnection(downloadInfo.getUrl(), file.length());
                        }

                    } else {

                        // File.length is 0 when no partial file exists, so this requests the whole
                        // file.
                        conn = HttpOpener.createConnection(downloadInfo.getUrl(), file.length());
                    }


                    // Every hop keeps the same resume offset.
                    int redirectCount = 0;
                    while (conn.getResponseCode() / 100 == 3
                            && redirectCount < MAX_REDIRECT_COUNT) {
                        String location = conn.getHeaderField("Location");
                        conn = HttpOpener.createConnection(location, file.length());
                        redirectCount++;
                        if (cancel || pause) {
                            return;
                        }
                    }

                    if (redirectCount >= MAX_REDIRECT_COUNT) {
                        throw new DownloadException("redirect too many times(>= 5)", 10);

                    } else if (conn.getResponseCode() != 416) {
                        inputStream = conn.getInputStream();
                    }

                    if (cancel || pause) {
                        IoUtils.closeSilently(inputStream);
                        return;
                    }

                    // A 416 means the requested range starts at or past the end, so the partial
                    // file may already be whole.
                    if ((conn.getResponseCode() / 100) > 3 && conn.getResponseCode() != 416) {
                        IoUtils.closeSilently(inputStream);
                        throw new DownloadException("request failed with respond code " + conn.getResponseCode(), 12);
                    } else if (conn.getResponseCode() == 416) {
                        //requested range not satisfiable: the partial file already holds every byte
                        if (configuration.getDownloadChecker().checkFileCompleteness(file, downloadInfo)) {
                            file.renameTo(new File(downloadInfo.getSavePath(), filename));
                            return;
                        }
                        file.delete();
                        throw new DownloadException("the download file is incomplete", 9);
                    }

                    // Checks against this response's length, which for a ranged reply covers only
                    // the remaining bytes.
                    if (!configuration.getDownloadChecker().checkFreeSpace(file, conn.getContentLength())) {
                        throw new DownloadException("not enough free space", 11);
                    }

                    inputStream = new BufferedInputStream(inputStream, DEFAULT_BUFFER_SIZE);

                    // "rwd" writes every content change synchronously to the device.
                    fos = new RandomAccessFile(file, "rwd");
                    // A 200 means the server ignored the range and sends the whole file, so old
                    // partial bytes are discarded.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        fos.setLength(0);
                    }
                    // After setLength(0) this seeks to 0; otherwise writing appends after the
                    // partial data.
                    fos.seek(file.length());

                    byte[] buf = new byte[DEFAULT_BUFFER_SIZE];
                    int ch = -1;
                    // Counts from the bytes already on disk: 400 bytes kept plus 100 read reports
                    // 500 of the total.
                    long count = file.length();

                    while ((ch = inputStream.read(buf)) != -1) {

                        // Returning here leaves the partial file for the next attempt; finally
                        // closes both streams.
                        if (cancel || pause) {
                            return;
                        }

                        fos.write(buf, 0, ch);
                        count += ch;

                        if (downloadInfo.getFileSize() != -1) {
                            fireProgressEvent(count, downloadInfo.getFileSize());
                        }
                    }

                    // Only a file whose length matches the known size is promoted to its final
                    // name.
                    if (configuration.getDownloadChecker().checkFileCompleteness(file, downloadInfo)) {
                        file.renameTo(new File(downloadInfo.getSavePath(), filename));
                    } else {
                        file.delete();
                        throw new DownloadException("the download file is incomplete", 9);
                    }
                }
            }
        } catch (DownloadException e) {
            // DownloadException passes through with its code; other failures are wrapped as 14 or
            // 15.
            throw e;
        } catch (IOException e) {
            throw new DownloadException("IOException", 14);
        } catch (Exception e) {
            throw new DownloadException("other exception", 15);
        } finally {
            // Runs on every exit, including the early returns for cancel and pause.
            IoUtils.closeSilently(inputStream);
            IoUtils.closeSilently(fos);
        }
    }

    /**
     * Follows up to MAX_REDIRECT_COUNT redirects of a request made from offset 0, as for the size
     * requests; the last connection is returned.
     */
    private static HttpURLConnection followRedirects(HttpURLConnection conn) throws IOException {
        // Example: 301 then 302 then 200 takes two iterations.
        for (int count = 0; conn.getResponseCode() / 100 == 3 && count < MAX_REDIRECT_COUNT; count++) {
            conn = HttpOpener.createConnection(conn.getHeaderField("Location"), 0);
        }
        return conn;
    }

    @Override
    public void cancel() {
        // Only raises a flag; a running doDownload sees it at its next checkpoint, such as after
        // the next read.
        this.cancel = true;
    }

    @Override
    public void pause() {
        // Same flag mechanism as cancel; the partial file is kept either way.
        this.pause = true;
    }

    private void fireProgressEvent(long progress, long total) {

        // Reports bytes on disk so far and the total size.
        messageControl.sendMessage(MessageCode.UPDATE, downloadInfo, progress, total);
    }
}
