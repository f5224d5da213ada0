/*
 * Runs one-shot location requests through the AMap location client and hands the result to
 * registered callbacks. start builds a fresh client unless a request is running, and every update
 * the client sends is counted. The first successful fix with usable coordinates goes to every
 * callback and stops the client; seven updates without one end in a failure notice and a stop.
 * Callbacks are cleared after each success or failure, so callers must register again for every
 * request. The state field and the callback list are guarded by one lock. calculateDistance is a
 * standalone helper for the distance between two coordinate pairs.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dratetia.support.clutils.utils.L;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper {

    public static final int STATE_LOCATED = 1;
    public static final int STATE_LOCATING = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_STOPPED = 4;

    private static final double SCALE_FACTOR = 52.35987755982988;
    /**
     * Created by the first getInstance call and kept afterwards.
     */
    private static LocationHelper instance;

    private AMapLocationClient locationClient;
    private LocationListenerImpl locationListener;
    private AMapLocationClientOption clientOption = null;
    private List<LocationCallback> callbacks;
    private AMapLocation lastLocation;

    /**
     * Holds one of the STATE_ constants; it starts at 0, which matches none of them, until start
     * first runs.
     */
    public int state;

    private Context appContext;

    /**
     * Counts listener updates since the last stop; stop resets it to 0.
     */
    private int attemptCount;

    private LocationHelper(Context context) {
        this.callbacks = new ArrayList<>();
        this.appContext = context.getApplicationContext(); // use global context
        this.locationListener = new LocationListenerImpl();
    }

    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    private static final Object lock = new Object();

    /**
     * 开始定位
     */
    public void start() {
        synchronized (lock) {
            // Skips only while a request is already running; any other state, including a finished
            // or failed one, starts a new client.
            if (state != STATE_LOCATING) {
                state = STATE_LOCATING;
                locationClient = new AMapLocationClient(appContext);
                clientOption = new AMapLocationClientOption();
                //设置定位模式为高精度模式
                clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置定位参数
                locationClient.setLocationOption(clientOption);
                locationClient.setLocationListener(locationListener);
                //启动定位
                locationClient.startLocation();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            // Only a running request becomes STATE_STOPPED; LOCATED and FAILED are kept so callers
            // can still read the outcome.
            if (state == STATE_LOCATING) {
                state = STATE_STOPPED;
            }
            attemptCount = 0;
            // The client is stopped and destroyed, with errors logged, then dropped, so the next
            // start builds a new one.
            if (locationClient != null) {
                try {
                    locationClient.stopLocation();
                    locationClient.onDestroy();
                } catch (Exception e) {
                    L.e(e);
                }
            }
            locationClient = null;
            clientOption = null;
        }
    }


    public void addCallback(LocationCallback callback) {
        synchronized (lock) {
            // Null callbacks and callbacks already in the list are ignored.
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    private void dispatchLocation(AMapLocation location) {
        // A fix with a zero coordinate, or with neither city nor district, counts as a failure
        // even though AMap reported success; notifyFailure then replaces the LOCATED state the
        // listener just set.
        if (location == null || location.getLatitude() == 0
                || location.getLongitude() == 0 ||
                (TextUtils.isEmpty(location.getCity()) && TextUtils.isEmpty(location
                        .getDistrict()))) {
            // illegal coordinate
            notifyFailure();
            return;
        }
        if (callbacks != null) {
            synchronized (lock) {
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onLocationSuccess(location);
                }
                // Callbacks are one-shot: the list is emptied after delivery.
                callbacks.clear();
            }
        }
    }

    private void notifyFailure() {
        synchronized (lock) {
            // Every registered callback is told of the failure, and then the list is emptied.
            state = STATE_FAILED;
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.get(i).onLocationFailed();
            }
            callbacks.clear();
        }
    }


    public void release() {
        // Pending callbacks are dropped without being notified, then the client is stopped.
        callbacks.clear();
        stop();
    }

    /**
     * 计算两个坐标的距离
     */
    public static float calculateDistance(double longitude1, double latitude1,
                                          double longitude2, double latitude2) {
        // Scales each coordinate by the same fixed factor before the sine and cosine steps below.
        longitude1 = 0.01745329251994329D * longitude1;
        latitude1 = 0.01745329251994329D * latitude1;
        longitude2 = 0.01745329251994329D * longitude2;
        latitude2 = 0.01745329251994329D * latitude2;
        double snow_x = Math.sin(longitude1);
        double sin_y = Math.sin(latitude1);
        double cos_x = Math.cos(longitude1);
        double cos_y = Math.cos(latitude1);
        double sys_x = Math.sin(longitude2);
        double sys_y = Math.sin(latitude2);
        double sys_cosx = Math.cos(longitude2);
        double sys_cosy = Math.cos(latitude2);
        double now_xy[] = new double[3];
        double sys_xy[] = new double[3];
        // Turns each point into a vector on the unit sphere.
        now_xy[0] = cos_x * cos_y;
        now_xy[1] = cos_y * snow_x;
        now_xy[2] = sin_y;
        sys_xy[0] = sys_cosy * sys_cosx;
        sys_xy[1] = sys_cosy * sys_x;
        sys_xy[2] = sys_y;
        // This is the chord length between the two vectors; asin of half the chord is half the
        // angle between them, and the fixed factor turns that into the returned distance. Equal
        // points give 0.
        double delts = Math.sqrt((now_xy[0] - sys_xy[0]) * (now_xy[0] - sys_xy[0]) +
                (now_xy[1] - sys_xy[1]) * (now_xy[1] - sys_xy[1]) +
                (now_xy[2] - sys_xy[2]) * (now_xy[2] - sys_xy[2])
        );
        delts = Math.asin(delts / 2D) * 12742001.579854401D;
        return (float) delts;
    }

    private class LocationListenerImpl implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation location) {
            // Counted on every update, whether or not it succeeded.
            attemptCount++;
            if (location != null && location.getErrorCode() == 0) {
                // Location success.
                lastLocation = location;
                state = STATE_LOCATED;
                dispatchLocation(location);
                // stop resets attemptCount to 0, so the check below does not also fire after a
                // success.
                stop();
            }
            // Failed updates do not stop the client; on the seventh update without a success,
            // callbacks are told of failure and the client is stopped.
            if (attemptCount >= 7) {
                notifyFailure();
                stop();
            }
        }
    }

    /**
     * 默认的地址（上海市）
     */
    public Pair<Double, Double> defaultLocation() {
        return Pair.create(31.172226, 121.391169);
    }

    public interface LocationCallback {
        void onLocationFailed();

        void onLocationSuccess(AMapLocation location);
    }
}
