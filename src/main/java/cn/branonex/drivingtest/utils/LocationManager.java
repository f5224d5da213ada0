/*
 * Gets one location fix by running the AMap and Baidu location clients side by side, and hands the
 * result to registered callbacks. startLocation starts both clients with 2-second updates. The
 * AMap listener does most of the work: on a good fix it saves it to prefs and the data manager,
 * broadcasts a change, notifies and clears the callbacks, and stops its client. The Baidu listener
 * only stores its fix and stops. Both listeners give up after seven calls. Static helpers convert
 * coordinates, measure and format distances, and copy a saved location into request parameters.
 */
package cn.branonex.drivingtest.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.CityLocation;
import cn.branonex.drivingtest.prefs.LocationPrefs2;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.extend.RequestParams;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.baidu.mapapi.utils.DistanceUtil;
import com.network.async.http.HttpParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LocationManager {

	/**
	 * Created lazily by getInstance with the application object as its context.
	 */
	private static LocationManager instance;
	
	private Context context;

    public static final int STATE_SUCCESS = 1;
    public static final int STATE_LOCATING = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_STOPPED = 4;

    /**
     * Starts at 0, which has no named constant. Only STATE_LOCATING blocks a new startLocation.
     */
    public int state; // 0 = 初始, 1 = 成功点, 2 = 正在定位, 3 = 失败, 4 = 停止
	
	private AMapLocationClientOption amapOption = null;
	private AMapLocationClient amapClient;
    /**
     * Counts AMap listener calls since the last stopLocation; a value of 7 ends the attempt as a
     * failure.
     */
    private int amapCallCount;
	
    public BDLocationListener baiduListener = new MyLocationListener();
	private LocationClientOption baiduOption = null;
	public LocationClient baiduClient;
    private int baiduCallCount;

	/**
	 * Holds callers waiting for one fix. The list is emptied after each success or failure
	 * notification, so a callback fires at most once per registration.
	 */
	private List<LocationCallback> callbacks = new ArrayList<LocationCallback>();
	
	LocalBroadcastManager broadcastManager;
	
	private static final Object LOCK = new Object();
    private AMapLocation lastAmapLocation;
    private BDLocation lastBaiduLocation;

    private LocationManager(Context mContext) {

        context = mContext;
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
    }
	
	public static LocationManager getInstance() {
		if (instance == null) {
			instance = new LocationManager(CustomApplication.getInstance());
		}
		return instance;
	}
	
	/**
	 * Ignored while already locating, so repeated calls do not restart the clients; a success,
	 * failed or stopped state allows a restart. Options are rebuilt on each start. Both clients
	 * report every 2000 ms until a listener or stop call ends them.
	 */
	public void startLocation() {

        synchronized (LOCK) {
            LogUtils2.info("startLocation...");

            if (state != STATE_LOCATING) {
                state = STATE_LOCATING;

                if (amapClient == null)
                    amapClient = new AMapLocationClient(CustomApplication.getInstance());

                amapClient.setLocationListener(amapListener);

                amapOption = new AMapLocationClientOption();
                amapOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                amapOption.setNeedAddress(true);
                amapOption.setOnceLocation(false);
                amapOption.setWifiActiveScan(true);
                amapOption.setMockEnable(false);
                amapOption.setInterval(2000);

                amapClient.setLocationOption(amapOption);
                amapClient.startLocation();

                if (baiduClient == null)
                    baiduClient = new LocationClient(CustomApplication.getInstance()); // 声明LocationClient类

                baiduClient.registerLocationListener(baiduListener);

                baiduOption = new LocationClientOption();
                baiduOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                baiduOption.setCoorType("bd09ll");
                baiduOption.setScanSpan(2000);
                baiduOption.setIsNeedAddress(true);
                baiduOption.setOpenGps(true);
                baiduOption.setLocationNotify(true);
                baiduOption.setIsNeedLocationDescribe(true);
                baiduOption.setIsNeedLocationPoiList(true);
                baiduOption.setIgnoreKillProcess(true);
                baiduOption.SetIgnoreCacheException(false);
                baiduOption.setEnableSimulateGps(false);

                baiduClient.setLocOption(baiduOption);
                baiduClient.start();
            }
        }
	}

    /**
     * Only a locating state becomes STATE_STOPPED, so a success or failure state set by a listener
     * is kept. The AMap client is destroyed and dropped, so the next start creates a new one. The
     * Baidu client is left alone; stopBaiduLocation handles it.
     */
    public void stopLocation() {
        synchronized (LOCK) {
            LogUtils2.info("stopLocation...");

            if (state == STATE_LOCATING) {
                state = STATE_STOPPED; // 停止
            }

            amapCallCount = 0;
            if (amapClient != null) {
                try {
                    amapClient.unRegisterLocationListener(amapListener);
                    amapClient.stopLocation();
                    amapClient.onDestroy();
                } catch (Exception e) {
                    LogUtils2.error(e.toString());
                }
            }
            amapClient = null;
        }
    }

    /**
     * Resets the Baidu call count, then stops and drops the client. Exceptions are logged or
     * printed and swallowed, so the caller carries on.
     */
    public void stopBaiduLocation() {
        try {
            baiduCallCount = 0;
            if (baiduClient != null) {
                try {
                    baiduClient.unRegisterLocationListener(baiduListener);
                    baiduClient.stop();
                } catch (Exception e) {
                    LogUtils2.error(e.toString());
                }
            }
            baiduClient = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	/**
	 * Null and duplicate callbacks are ignored, so one callback is notified once per result.
	 */
	public void addCallback(LocationCallback callback) {
        synchronized (LOCK) {
            if (callback != null && !callbacks.contains(callback))
                callbacks.add(callback);
        }
	}
	
	public void removeCallback(LocationCallback callback) {
        synchronized (LOCK) {
            if (callback != null && callbacks.contains(callback))
                callbacks.remove(callback);
        }
	}
	
	/**
	 * A fix counts only when both latitude and longitude are nonzero and a city or district is
	 * present. Otherwise the failure path runs and sets STATE_FAILED, overriding the success state
	 * the listener has just set.
	 */
	private void notifyLocation(AMapLocation location) {
        // 必须有经纬度，和城市名或区域名
        if (location == null || (location.getLatitude() == 0 || location.getLongitude() == 0) || (TextUtils.isEmpty(location.getCity()) && TextUtils.isEmpty(location.getDistrict()))) {
            notifyLocationFail();
        } else if (callbacks != null) {
            synchronized (LOCK) {
                LogUtils2.info("notifyLocation...");
                // Callbacks run while LOCK is held. Java monitors are reentrant, so a callback on
                // this thread can call addCallback, but other threads wait until notification
                // ends.
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).location(location);
                }
                // Clearing after notifying makes each registration one-shot; callers must add
                // themselves again to hear about a later fix.
                callbacks.clear();
            }
        }
	}
	
	private void notifyLocationFail() {
        synchronized (LOCK) {
            LogUtils2.info("notifyLocationFail...");
            state = STATE_FAILED; // 失败
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.get(i).fail();
            }
            callbacks.clear();
        }
	}
	
	public static interface LocationCallback {

		void location(AMapLocation location);
		
		void fail();
		
	}
	
    /**
     * An error code of 0 counts as success. After saving and broadcasting, the listener notifies
     * callbacks and then calls stopLocation, which resets amapCallCount to 0. The city code and
     * name prefs are filled only while the stored city code is still empty.
     */
    private AMapLocationListener amapListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            amapCallCount++;

            LogUtils2.info("onLocationChanged: code " + (location == null ? "" : location.getErrorCode()));

            if (location != null && location.getErrorCode() == 0) {

                lastAmapLocation = location;
                state = STATE_SUCCESS;

                LogUtils2.info("Location: " + location.getCity() + "  " + location.getLatitude() + ", " + location);

                // 广播
                saveLocation(location);
                PrefsProvider.getLocationPrefs().saveAmapLocation(location);
                SettingsPrefs settingsPrefs = PrefsProvider.getSettingsPrefs();
                if (TextUtils.isEmpty(settingsPrefs.getCsCityCode())) {
                    settingsPrefs.putString("prefs_cs_city_code", location.getCityCode());
                    settingsPrefs.putString("prefs_cs_city_name", location.getCity());
                }
                broadcastManager.sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_LOCATION_CHANGED"));

                // 回调
                notifyLocation(location);

                stopLocation();
            }

            // A success has already reset the count, so this fires only after seven calls without
            // a usable fix. For example, seven nonzero error codes at the 2000 ms interval end the
            // attempt after roughly 14 s.
            if (amapCallCount >= 7) {
                notifyLocationFail();
                stopLocation();
            }
        }
    };

	/**
	 * Never touches state or the callbacks; it only records and stores a fix. Any location type
	 * other than 167 counts as a fix.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
            baiduCallCount++;
            LogUtils2.info("onLocationChanged: code " + (location == null ? "" : location.getLocType()));

            if (location != null && location.getLocType() != 167) {

                lastBaiduLocation = location;
                LogUtils2.info("Location: " + location.getCity() + "  " + location.getLatitude() + ", " + location);
                PrefsProvider.getLocationPrefs().saveBaiduLocation(location);

                stopBaiduLocation();
            }

            // Seven calls without an accepted fix stop the Baidu client quietly; no failure is
            // reported.
            if (baiduCallCount >= 7) {
                stopBaiduLocation();
            }
		}
		
	}

	/**
	 * True if either the GPS or the network provider is enabled; false when there is no context.
	 */
	public boolean isLocationEnabled() {
		if(context == null) {
			return false;
		}
		android.location.LocationManager locationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
	}
	
	/**
	 * The same check as isLocationEnabled, for one named provider.
	 */
	public boolean isProviderEnabled2(String provider) {
		if(context == null) {
			return false;
		}
		
		android.location.LocationManager locationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		if(!locationManager.isProviderEnabled(provider)) {
			return false;
		}
		
		return true;
	}

	private static final double X_PI = 52.35987755982988;

	/**
	 * Returns whole meters, truncated, or 0 when either point is null or has a zero latitude or
	 * longitude. When from is non-null, each point whose flag is set is first converted by
	 * convertCoord before DistanceUtil measures the pair. When from is null, both flags are
	 * ignored.
	 */
	public static int getDistance(LatLng v1, LatLng v2, CoordType from, boolean fromV1, boolean fromV2) {
        int result = 0;
		if (v1 != null && v2 != null && v1.latitude != 0 && v1.longitude != 0 && v2.latitude != 0 && v2.longitude != 0) {
            if (from != null) {
                if (fromV1)
                    v1 = LocationManager.convertCoord(v1, from);
                if (fromV2)
                    v2 = LocationManager.convertCoord(v2, from);
            }
            result = (int) DistanceUtil.getDistance(v1, v2);
        }
        return result;
	}

    /**
     * Measures from v1 to the saved current position, always converting the saved point when from
     * is given. Returns -1 when v1 is missing or zero, but 0 when the saved point is missing or
     * zero, because getDistance handles that case.
     */
    public static int getDistanceFromCurrent(LatLng v1, CoordType from, boolean fromV1) {
        int res = -1;
        if (v1 != null && v1.latitude != 0 && v1.longitude != 0) {
            LocationPrefs2 lp = PrefsProvider.getLocationPrefs();
            LatLng current = lp.getLatLng();
            res = getDistance(v1, current, from, fromV1, true);
        }
        return res;
    }

    /**
     * 坐标转换
     * @param latLng 原坐标
     * @param from 原坐标系
     * @return 新坐标系(BD09)
     */
    public static LatLng convertCoord(LatLng latLng, CoordType from) {
        //百度地图的API，里面提供了坐标的转换工具类;
        CoordinateConverter converter = new CoordinateConverter();

        //传入坐标源类型参数
        converter.from(from);

        //传入需要转换的源坐标
        converter.coord(latLng);

        //开始转换
        return converter.convert();
    }

    /**
     * GCJ-02到BD-09的坐标转换
     */
    public static LatLng gcj02ToBd09(LatLng latLng) {
        LatLng result = latLng;
        // Only the point (0, 0) is returned unchanged, as the same object; a point with just one
        // zero coordinate is still converted.
        if (latLng.latitude != 0.0 || latLng.longitude != 0.0) {
            double gj_lat = latLng.latitude;
            double gj_lon = latLng.longitude;

            // Adds small sine and cosine corrections to the polar radius and angle, then adds
            // fixed offsets. bd09ToGcj02 removes the offsets and subtracts the corrections, so the
            // two methods are only approximately inverse.
            double z = Math.sqrt(gj_lon * gj_lon + gj_lat * gj_lat) + 0.00002 * Math.sin(gj_lat * X_PI);
            double theta = Math.atan2(gj_lat, gj_lon) + 0.000003 * Math.cos(gj_lon * X_PI);
            double bd_lon = z * Math.cos(theta) + 0.0065;
            double bd_lat = z * Math.sin(theta) + 0.006;

            result = new LatLng(bd_lat, bd_lon);
        }
        return result;
    }

    /**
     * BD-09到GCJ-02的坐标转换
     */
    public static LatLng bd09ToGcj02(LatLng latLng) {
        LatLng result = latLng;
        // Uses the same (0, 0) passthrough rule as gcj02ToBd09.
        if (latLng.latitude != 0.0 || latLng.longitude != 0.0) {
            double x = latLng.longitude - 0.0065;
            double y = latLng.latitude - 0.006;

            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
            double gg_lon = z * Math.cos(theta);
            double gg_lat = z * Math.sin(theta);

            result = new LatLng(gg_lat, gg_lon);
        }
        return result;
    }

    /**
     * Copies each saved previous-location field into the request only when it is non-empty, so
     * missing fields are left out rather than sent blank. The adcode and city code are sent under
     * gd_-prefixed keys.
     */
    public static void putPreLocation(HttpParams params) {
        if (params != null) {
            LocationPrefs2 lp = PrefsProvider.getLocationPrefs();
            String country = lp.getString("pre_location_country", null);
            if (!TextUtils.isEmpty(country))
                params.add("country", country);
            String province = lp.getString("pre_location_province", null);
            if (!TextUtils.isEmpty(province))
                params.add("province", province);
            String city = lp.getString("pre_location_city", null);
            if (!TextUtils.isEmpty(city))
                params.add("city", city);
            String district = lp.getString("pre_location_district", null);
            if (!TextUtils.isEmpty(district))
                params.add("district", district);
            String address = lp.getString("pre_location_address", null);
            if (!TextUtils.isEmpty(address))
                params.add("address", address);
            String adcode = lp.getString("pre_location_adcode", null);
            if (!TextUtils.isEmpty(adcode))
                params.add("gd_adcode", adcode);
            String citycode = lp.getString("pre_location_city_code", null);
            if (!TextUtils.isEmpty(citycode))
                params.add("gd_citycode", citycode);
            String lat = lp.getString("pre_location_lat", null);
            if (!TextUtils.isEmpty(lat))
                params.add("lat", lat);
            String lon = lp.getString("pre_location_lng", null);
            if (!TextUtils.isEmpty(lon))
                params.add("lng", lon);
        }
    }

    /**
     * Same key mapping as the HttpParams overload, using put; the two must be changed together to
     * keep the keys in step.
     */
    public static void putPreLocation(RequestParams params) {
        if (params != null) {
            LocationPrefs2 lp = PrefsProvider.getLocationPrefs();
            String country = lp.getString("pre_location_country", null);
            if (!TextUtils.isEmpty(country))
                params.put("country", country);
            String province = lp.getString("pre_location_province", null);
            if (!TextUtils.isEmpty(province))
                params.put("province", province);
            String city = lp.getString("pre_location_city", null);
            if (!TextUtils.isEmpty(city))
                params.put("city", city);
            String district = lp.getString("pre_location_district", null);
            if (!TextUtils.isEmpty(district))
                params.put("district", district);
            String address = lp.getString("pre_location_address", null);
            if (!TextUtils.isEmpty(address))
                params.put("address", address);
            String adcode = lp.getString("pre_location_adcode", null);
            if (!TextUtils.isEmpty(adcode))
                params.put("gd_adcode", adcode);
            String citycode = lp.getString("pre_location_city_code", null);
            if (!TextUtils.isEmpty(citycode))
                params.put("gd_citycode", citycode);
            String lat = lp.getString("pre_location_lat", null);
            if (!TextUtils.isEmpty(lat))
                params.put("lat", lat);
            String lon = lp.getString("pre_location_lng", null);
            if (!TextUtils.isEmpty(lon))
                params.put("lng", lon);
        }
    }

    /**
     * Clears callbacks without notifying them, so waiting callers get neither location nor fail.
     * Then both clients are stopped.
     */
    public void reset() {
        callbacks.clear();
        stopLocation();
        stopBaiduLocation();
    }

    /**
     * Returns null when either point is missing or zero. Below 1 km the result is in meters, below
     * 10 km it has one optional decimal, and above that it is whole kilometers truncated. For
     * example, 850 gives "850m", 2345 gives "2.3km", 2000 gives "2km" and 12800 gives "12km".
     */
    public static String formatDistanceBetween(LatLng v1, LatLng v2, CoordType from, boolean fromV1, boolean fromV2) {
        String dis = null;
        if (v1 != null && v1.latitude != 0 && v1.longitude != 0 && v2 != null && v2.latitude != 0 && v2.longitude != 0) {
            int meters = getDistance(v1, v2, from, fromV1, fromV2);
            float km = meters * 1f / 1000f;
            if (km < 1) {
                dis = meters + "m";
            } else if (km < 10) {
                DecimalFormat df1 = new DecimalFormat("0.#");
                dis = df1.format(km) + "km";
            } else {
                dis = (int) km + "km";
            }
        }
        return dis;
    }

    public static String getDistanceText(LatLng v1, LatLng v2, CoordType from, boolean fromV1, boolean fromV2) {
        return formatDistanceBetween(v1, v2, from, fromV1, fromV2);
    }

    public static LatLng convertLatLng(LatLng latLng, CoordType from) {
        return convertCoord(latLng, from);
    }

    /**
     * Unlike formatDistanceBetween, 10 km and over keeps one decimal: 12800 formats as "12.8"
     * before TextHelper.stripTrailingZero. A -1 from getDistanceFromCurrent prints as "-1m".
     */
    public static String formatDistance(int meters) {
        float km = meters * 1f / 1000f;
        String dis;
        if (km < 1) {
            dis = meters + "m";
        } else if (km < 10) {
            DecimalFormat df1 = new DecimalFormat("0.#");
            dis = df1.format(km) + "km";
        } else {
            DecimalFormat df2 = new DecimalFormat("0.0");
            dis = TextHelper.stripTrailingZero(df2.format(km)) + "km";
        }
        return dis;
    }

    /**
     * Copies the fix's province, city, city code, district and coordinates into a CityLocation for
     * the data manager; null input is ignored.
     */
    public void saveLocation(AMapLocation location) {
        if (location != null) {
            CityLocation loc = new CityLocation();
            loc.province = location.getProvince();
            loc.city = location.getCity();
            loc.cityCode = location.getCityCode();
            loc.district = location.getDistrict();
            loc.lat = location.getLatitude();
            loc.lng = location.getLongitude();
            CustomApplication.getInstance().getDataManager().saveCityLocation(loc);
        }
    }
}
