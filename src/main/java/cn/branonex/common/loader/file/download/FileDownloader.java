package cn.branonex.common.loader.file.download;

/**
 * The file downloader under its other name: see
 * {@link cn.branonex.common.net.file.download.FileDownloader}.
 */
public class FileDownloader extends cn.branonex.common.net.file.download.FileDownloader {

    private static final FileDownloader instance = new FileDownloader();

    public static FileDownloader getInstance() {
        return instance;
    }
}
