package cn.branonex.common.loader.file.download.listener;

/**
 * The file download callback under its other name: see
 * {@link cn.branonex.common.net.file.download.listener.DownloadListener}.
 */
public interface DownloadListener extends cn.branonex.common.net.file.download.listener.DownloadListener {
}
