package cn.branonex.drivingtest.api;

/**
 * Drops the cached API answers (on logout), so no user's data is shown to the next one.
 */
public class ApiCacheManager {

    public static void clearCache() {
        DrivingTestApi.clearCache();
        if (ApiConfig.getCache() != null) {
            ApiConfig.getCache().clear();
        }
    }
}
