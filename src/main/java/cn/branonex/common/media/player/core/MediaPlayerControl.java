package cn.branonex.common.media.player.core;

import java.io.File;

/**
 * 媒体播放控制: holds the disk cache where voice clips are recorded and downloaded.
 */
public class MediaPlayerControl {

    private static final MediaPlayerControl instance = new MediaPlayerControl();

    private final DiskCache diskCache = new DiskCache(new File(System.getProperty("java.io.tmpdir"), "media"));

    public static MediaPlayerControl getInstance() {
        return instance;
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    /**
     * A directory of media files (in the app's cache directory, which java.io.tmpdir is on Android).
     */
    public static class DiskCache {
        private final File directory;

        DiskCache(File directory) {
            this.directory = directory;
        }

        /** The directory, made when missing. */
        public File getDirectory() {
            if (!directory.exists()) {
                directory.mkdirs();
            }
            return directory;
        }
    }
}
