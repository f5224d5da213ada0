/*
 * Persists the device's last known location in "location_pref". AMap fixes fill the full address
 * breakdown and coordinates; Baidu fixes fill only a city code and coordinates, under separate
 * keys. The getters read the AMap-derived keys, and getLatLng serves a LatLng kept in memory.
 * getCityCode prefers a city code the user chose over the located one. The in-memory latLng is
 * refreshed by saveAmapLocation only, so getLatLng never reflects Baidu coordinates.
 */
package cn.branonex.drivingtest.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.ValueUtils;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

public class LocationPrefs2 extends SelectedPhotos {
	public static final String KEY_PROVINCE2 = "pre_location_province";
	public static final String KEY_CITY2 = "pre_location_city";
	public static final String KEY_CITY_CODE2 = "pre_location_city_code";
	
	public static final String KEY_DISTRICT2 = "pre_location_district";
	
	public static final String KEY_LAT2 = "pre_location_lat";
	public static final String KEY_LNG2 = "pre_location_lng";
	
	public static final String KEY_ADDRESS = "pre_location_address";
	public static final String KEY_POI_NAME = "location_poi_name";
	
	public static final String KEY_UPDATE_TIME = "pre_location_update_time";
	
	public static final String KEY_ADCODE = "pre_location_adcode";
	public static final String KEY_CUSTOM_CITY_CODE = "pre_custom_location_city_code";
	public static final String KEY_COUNTRY = "pre_location_country";

	public static final String KEY_BAIDU_LAT = "baidu_location_lat";
	public static final String KEY_BAIDU_LNG = "baidu_location_lng";
	
	public static final String KEY_BAIDU_CITY_CODE = "baidu_location_citycode";
	
	private static final String PREFS_NAME = "location_pref";
	@Override
	public SharedPreferences getPrefs() {
		return CustomApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	public void saveAmapLocation(AMapLocation location) {
		if(location == null){
			return ;
		}
		SharedPreferences prefs = getPrefs();

		Editor editor = prefs.edit();
		// Milliseconds since the epoch; getUpdateTime returns 0 when nothing has been saved.
		editor.putLong(KEY_UPDATE_TIME, System.currentTimeMillis());
		editor.putString(KEY_COUNTRY, location.getCountry());
		editor.putString(KEY_PROVINCE2, location.getProvince());
		editor.putString(KEY_CITY2, location.getCity());
		editor.putString(KEY_CITY_CODE2, location.getCityCode());
		
		editor.putString(KEY_DISTRICT2, location.getDistrict());
		editor.putString(KEY_ADCODE,location.getAdCode());
		
		editor.putString(KEY_ADDRESS, location.getAddress()+"");
		// Coordinates are stored as text (for example 39.9 becomes "39.9") and parsed back in
		// getLatLng.
		editor.putString(KEY_LAT2, location.getLatitude()+"");
		editor.putString(KEY_LNG2, location.getLongitude()+"");
		editor.putString(KEY_POI_NAME, location.getPoiName());
		editor.commit();
		
		// Keeps the in-memory cache in step with the file, so the next getLatLng returns this fix
		// without parsing the stored strings.
		latLng = new LatLng(location.getLatitude(), location.getLongitude());
	}

	/**
	 * The fix must be non-null, because the first getter call dereferences it.
	 */
	public void saveBaiduLocation(BDLocation location){
		SharedPreferences prefs = getPrefs();

		Editor editor = prefs.edit();
		editor.putString(KEY_BAIDU_CITY_CODE, location.getCityCode());
		editor.putString(KEY_BAIDU_LAT, String.valueOf(location.getLatitude()));
		editor.putString(KEY_BAIDU_LNG, String.valueOf(location.getLongitude()));
		editor.commit();
	}
	
	public String getProvince(){
		return getString(KEY_PROVINCE2, null);
	}
	
	public String getCity(){
		return getString(KEY_CITY2, null);
	}
	
	public String getCityCode(){
		// The custom code defaults to "". When it counts as empty, the located code is returned
		// instead, which is null if no AMap fix was ever saved.
		String custom = getString(KEY_CUSTOM_CITY_CODE, "");
		if (TextHelper.isNullOrEmpty(custom))
			return getString(KEY_CITY_CODE2, null);
		return custom;
	}

	public void setCustomCityCode(String code) {
		// Storing a code that getCityCode treats as empty brings back the located city code.
		putString(KEY_CUSTOM_CITY_CODE, code);
	}
	
	public String getDistrict(){
		return getString(KEY_DISTRICT2, null);
	}
	
	public long getUpdateTime(){
		return getLong(KEY_UPDATE_TIME, 0);
	}
	
	/**
	 * Null until the first getLatLng or saveAmapLocation call. After that it lives as long as this
	 * instance, so later edits to the file made by other means are not seen.
	 */
	LatLng latLng;
	public LatLng getLatLng(){
		if(null == latLng){
			// The "0" defaults mean that with no saved location the result is (0, 0).
			String latString = getString(KEY_LAT2, "0");
			String lngString = getString(KEY_LNG2, "0");
			double lat=0,lng=0;
			try {
				lat = ValueUtils.parseDoubleSafe(latString);
				lng = ValueUtils.parseDoubleSafe(lngString);
			} catch (Exception e) {
				// On any parse exception the latitude falls back to 0.
				lat = 0;
			}
			latLng = new LatLng(lat, lng);
		}
		return latLng;
	} 

	/**
	 * Key of the banner code that getTestBannerCode reads.
	 */
	public static final String KEY_TEST_BANNER_CODE = "test_banner_code";

	/** The city code of the located city (the id the push server knows cities by). */
	public String getCityId() {
		// Returns exactly what getCityCode returns, so it includes the user's custom override.
		return getCityCode();
	}

	public String getLocationCity() {
		return getCity();
	}

	/** The banner zone code that the test dialog shows; "" when none was set. */
	public String getTestBannerCode() {
		return getString(KEY_TEST_BANNER_CODE, "");
	}
}
