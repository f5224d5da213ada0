package cn.branonex.drivingtest.utils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers kept in memory for the rest of the run (such as the splash advert), and advert
 * impression URLs requested in the background.
 */
public class DataCache {

    private static final DataCache INSTANCE = new DataCache();

    private final Map<String, Object> values = new HashMap<String, Object>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static DataCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    /**
     * Requests each URL once, ignoring the answer and any failure.
     */
    public void preload(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (final String url : urls) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setConnectTimeout(10000);
                        connection.getResponseCode();
                        connection.disconnect();
                    } catch (Exception e) {
                        // not reached: nothing to do
                    }
                }
            });
        }
    }
}
