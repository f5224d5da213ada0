package cn.branonex.drivingtest.app;

import java.io.File;

/**
 * Fixed addresses of the app: the welfare shop's home page and the folder for cached pictures.
 */
public class AppConstants {

    public static final String SHOP_INDEX_URL = "http://shop.example/";

    /** The app's cache folder (external when there is one), read when this class is first used. */
    public static final String CACHE_DIR = cacheDir();

    private static String cacheDir() {
        CustomApplication app = CustomApplication.getInstance();
        File dir = app.getExternalCacheDir();
        return (dir != null ? dir : app.getCacheDir()).getAbsolutePath();
    }
}
