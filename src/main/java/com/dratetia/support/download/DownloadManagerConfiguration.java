/*
 * Builds the settings that the download code reads: a Builder takes a context, fills each of its
 * fields still null at build time with a default, then copies them all into the configuration. The
 * data source and downloader are read straight from the package-private fields, while the save
 * path, filename generator and checker also have getters.
 */
package com.dratetia.support.download;

import android.content.Context;

import com.dratetia.support.download.dataSource.DataSource;
import com.dratetia.support.download.downloadChecker.DownloadChecker;
import com.dratetia.support.download.downloader.Downloader;
import com.dratetia.support.download.filenameGenerator.FilenameGenerator;

/**
 * DownloadManager配置: built with {@link Builder}; what is not set comes from DefaultConfigurationFactory.
 */
public final class DownloadManagerConfiguration {

    /**
     * Unlike the other fields, the save path is not final, so code in this package can change it
     * after build.
     */
    String savePath;
    final DataSource dataSource;
    final Downloader downloader;
    final FilenameGenerator filenameGenerator;
    final DownloadChecker downloadChecker;

    private DownloadManagerConfiguration(Builder builder) {
        savePath = builder.savePath;
        dataSource = builder.dataSource;
        downloader = builder.downloader;
        filenameGenerator = builder.filenameGenerator;
        downloadChecker = builder.downloadChecker;
    }

    public String getSavePath() {
        return savePath;
    }

    public FilenameGenerator getFilenameGenerator() {
        return filenameGenerator;
    }

    public DownloadChecker getDownloadChecker() {
        return downloadChecker;
    }

    /**
     * A configuration made only of defaults: the save path comes from the context and the rest
     * need none.
     */
    public static DownloadManagerConfiguration createDefault(Context context) {
        return new Builder(context).build();
    }

    public static class Builder {
        private final Context context;
        private String savePath;
        private DataSource dataSource;
        private Downloader downloader;
        private FilenameGenerator filenameGenerator;
        private DownloadChecker downloadChecker;

        public Builder(Context context) {
            // Keeps the application context when there is one, so a builder given an Activity does
            // not hold that Activity; otherwise it falls back to the context passed in.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public DownloadManagerConfiguration build() {
            // Only the save path default needs the context. Every later step fills one null field,
            // so no field of the built configuration is left null.
            if (savePath == null) savePath = DefaultConfigurationFactory.createSavePath(context);
            if (dataSource == null) dataSource = DefaultConfigurationFactory.createDataSource();
            if (downloader == null) downloader = DefaultConfigurationFactory.createDownloader();
            if (filenameGenerator == null) filenameGenerator = DefaultConfigurationFactory.createFilenameGenerator();
            if (downloadChecker == null) downloadChecker = DefaultConfigurationFactory.createDownloadChecker();
            return new DownloadManagerConfiguration(this);
        }
    }
}
