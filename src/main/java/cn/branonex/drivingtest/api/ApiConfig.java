/*
 * Holds the backend base addresses, chosen once per process from a stored environment setting, and
 * the shared Volley client that queues requests with a tag and a rising sequence number. Before a
 * GET request is sent, buildGetUrlWithSign calls fillSystemParam to add app, device, token and
 * location fields. It then signs the serialized parameters with the generator picked by the module
 * id. A map-returning variant gives the same system fields as plain strings, and
 * fillWebSystemParam adds city ids for web pages.
 */
package cn.branonex.drivingtest.api;

import android.text.TextUtils;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.AppUtils;
import cn.branonex.drivingtest.utils.DeviceIdentifier;
import cn.branonex.drivingtest.utils.Md5Utils;
import cn.branonex.drivingtest.utils.TextHelper;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.extend.RequestParams;
import com.android.volley.extend.VolleyClient;
import com.baidu.mapapi.model.LatLng;
import com.tecxy.libapie.BranonexProtocol;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ApiConfig {
	
	/** 服务器配置*/
	

	public final static int SERVER_PRODUCTION_ENVIRONMENT = 0;// 生产环境
	public final static int SERVER_BEFOREHAND_PUBLISH_ENVIRONMENT = 1;// 预发布环境
	public final static int SERVER_TEST_ENVIRONMENT = 2;// 测试环境,
	/**
	 * Read from app preferences when the class loads, and declared before the static block so the
	 * switch below sees it. Any value other than 0, 1 or 2 falls to the default branch. Changing
	 * it later does not reselect the addresses.
	 */
	public static int sEnvironment = PrefsProvider.getAppPrefs().getInt("pref_v2_use_test_server",
			SERVER_PRODUCTION_ENVIRONMENT);// 默认线上环境

	
	
	
	/**
	 * These ids pick the sign generator in getGetSign. API_MODULE_VIDEO matches no branch there,
	 * so its sign comes back null.
	 */
	public final static int API_MODULE_DRIVING_TEST = 1;
	public final static int API_MODULE_PUSH = 2;
	public final static int API_MODULE_COMMON = 3;
	public final static int API_MODULE_DRATETIA= 4;
	
	public final static int API_MODULE_VIDEO = 0x100;

	public final static String APP = "DrivingTest";
	public static final String OS = "Android";
	public static final String QUESTION_CITY_ID = "question_city_id";

	public static final int DEFAULT_PAGE_SIZE = 20;

	public static final String PICTURE_URL_PREFIX = "http://picture.appservice.example/";
	
    /**
     * Every branch of the static switch below assigns all ten address fields.
     */
    public static String XUECHE_URL; //学车短视频地址
    public static String PASSPORT_URL;
    public static String COMMON_URL;
    public static String JK_BASE_URL;
    public static String DRATETIA_BASE_URL;
	public static String VIDEO_URL;//视频地址

	public static String PUSH_BASE_URL;
	public static String SUPERCOACH_URL;
	public static String SUPPLIER_BASE_URL;
	public static String HOME_BUSINESS;//首页商业版本地址

	static {
		// VIDEO_URL gets the same value in every branch.
		switch (sEnvironment) {
			case SERVER_PRODUCTION_ENVIRONMENT:
				XUECHE_URL ="http://carforum.example/url/GKTywu";
				PASSPORT_URL = "https://passport.carforum.example/";
				COMMON_URL = "http://common.appservice.example/";
				JK_BASE_URL = "http://kaojiazhao.appservice.example/";
				DRATETIA_BASE_URL = "http://forum.appservice.example/";
                VIDEO_URL = "http://file.carforum.example/";

				PUSH_BASE_URL = "http://apipush.carforum.example/";
				SUPPLIER_BASE_URL = "http://msg.appservice.example/msg/";//厂商url
				SUPERCOACH_URL = "http://app2.coachapp.example/";//超级教练,线上地址
				HOME_BUSINESS="http://promotion.carforum.example/";
				break;
			case SERVER_TEST_ENVIRONMENT:
                XUECHE_URL = "http://kjzdev.appservice.example/kaojiazhao2/xc_v3/H5/index?s=app_android";
                PASSPORT_URL = "http://passport-test.carforum.example/";
                COMMON_URL = "http://kjzdev.appservice.example/common/";
				JK_BASE_URL = "http://kjzdev.appservice.example/kaojiazhao2/";
				DRATETIA_BASE_URL = "http://community-test.carforum.example/";

				VIDEO_URL = "http://file.carforum.example/";

				PUSH_BASE_URL = "http://203.0.113.15:8082/";
				SUPERCOACH_URL = "http://coachapp.test.devhost.example/";//超级教练,测试环境地址
				SUPPLIER_BASE_URL = "http://ad-test.appservice.example/ad/";//厂商url
				HOME_BUSINESS="http://promotion-test.carforum.example/";
				break;
			// Preproduction reuses the production values except JK_BASE_URL and DRATETIA_BASE_URL.
			case SERVER_BEFOREHAND_PUBLISH_ENVIRONMENT:
				XUECHE_URL ="http://carforum.example/url/GKTywu";
				PASSPORT_URL = "https://passport.carforum.example/";
				COMMON_URL = "http://common.appservice.example/";
				JK_BASE_URL = "http://prekaojiazhao.appservice.example/";
				DRATETIA_BASE_URL = "http://forum-pre.appservice.example/";
				VIDEO_URL = "http://file.carforum.example/";

				PUSH_BASE_URL = "http://apipush.carforum.example/";
				SUPPLIER_BASE_URL = "http://msg.appservice.example/msg/";//厂商url
				SUPERCOACH_URL = "http://app2.coachapp.example/";//超级教练,线上地址
				HOME_BUSINESS="http://promotion.carforum.example/";
				break;
			// Uses the same values as the test branch.
			default:
                XUECHE_URL = "http://kjzdev.appservice.example/kaojiazhao2/xc_v3/H5/index?s=app_android";
                PASSPORT_URL = "http://passport-test.carforum.example/";
                COMMON_URL = "http://kjzdev.appservice.example/common/";
                JK_BASE_URL = "http://kjzdev.appservice.example/kaojiazhao2/";
                DRATETIA_BASE_URL = "http://community-test.carforum.example/";
                VIDEO_URL = "http://file.carforum.example/";

                PUSH_BASE_URL = "http://203.0.113.15:8082/";
                SUPERCOACH_URL = "http://coachapp.test.devhost.example/";//超级教练,测试环境地址
                SUPPLIER_BASE_URL = "http://ad-test.appservice.example/ad/";//厂商url
				HOME_BUSINESS="http://promotion-test.carforum.example/";
				break;
		}


	}


	/**
	 * Tag used when addToRequestQueue receives a null or empty tag.
	 */
	static final String TAG = ApiRequests.class.getSimpleName();
	static int sequence = 1;

	/**
	 * Obtained once and shared by every request and cache call in this class.
	 */
	static VolleyClient client;

	static {
		client = VolleyClient.getInstance();
	}

	public static VolleyClient getVolleyClient() {
		return client;
	}

	public static Cache getCache() {
		return client.getCache();
	}

	public static <T> Request<T> addToRequestQueue(Request<T> request,
			String tag) {
		// A null request is returned without being queued or taking a sequence number.
		if (request != null) {
			request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
			// Post-increment: the first queued request gets 1, the next gets 2.
			request.setSequence(sequence++);
			return client.addToRequestQueue(request);
		}
		return request;
	}

	/**
	 * 生成Get请求sign
	 * 
	 * @param params
	 * @return
	 */
	public static RequestParams buildGetUrlWithSign(RequestParams params,
			int module) {
		// 系统参数
		fillSystemParam(params);

		String url = "";
		String sign = "";

		// An empty sign entry is present while the parameters are serialized. getGetSign removes
		// the "sign=" text from that string before hashing, and then the placeholder is replaced
		// by the computed value.
		params.put("sign", url);

		url = params.getParamString();

		// 生成sign
		sign = getGetSign(url, module);

		params.remove("sign");

		params.put("sign", sign);

		return params;
	}

	/**
	 * 生成Get请求sign
	 * 
	 * @param url
	 * @param module
	 * @return
	 */
	public static String getGetSign(String url, int module) {
		String sign;
		try {
			// Every "sign=" occurrence is removed, unless the whole string is "&", which is hashed
			// as it is. The MD5 digest, not the raw string, is what the module's generator signs.
			// A null url throws inside the try and ends as an empty sign.
			url = Md5Utils.md5String("&".equals(url) ? url : url.replace(
					"sign=", ""));

			sign = null;
			if (module == API_MODULE_DRIVING_TEST) {
				sign = BranonexProtocol.generateDrivingTestSign(
						CustomApplication.getInstance(), url);
			} else if (module == API_MODULE_PUSH) {
				sign = BranonexProtocol.generateTokenSign(
						CustomApplication.getInstance(), url);
			} else if (module == API_MODULE_COMMON) {
				sign = "noyetimplments";
			} else if (module == API_MODULE_DRATETIA) {
				sign = BranonexProtocol.generateDratetiaSign(
						CustomApplication.getInstance(), url);
			}
		} catch (Exception e) {
			// Any failure gives an empty string, while an unmatched module gives null.
			sign = "";
		}
		return sign;
	}

	/**
	 * 填充系统参数
	 * 
	 * @param params
	 */
	public static void fillSystemParam(RequestParams params) {
		// An ac_token the caller already set is kept. Otherwise the stored token is added only
		// when it is non-null.
		if (!params.has("ac_token")) {
			String accessToken = PrefsProvider.getUserPrefs().getAccessToken();
			if (accessToken != null) {
				params.put("ac_token", accessToken);
			}
		}

		// These fields are put on every call, whatever params already holds.
		params.put("appVersion",
				AppUtils.getAppVersion(CustomApplication.getInstance()));
		params.put("openUDID", DeviceIdentifier
				.getInstance(CustomApplication.getInstance()).getDeviceUuid()
				.toString());
		params.put("appChannel",
				AppUtils.getChannel(CustomApplication.getInstance()));
		params.put("os", "Android");
		params.put("app", "DrivingTest");

		// The version and model pass through removeSpecialChars, and the model is also lower-cased
		// with the default locale.
		params.put("systemVersion",
				TextHelper.removeSpecialChars(android.os.Build.VERSION.RELEASE));
		// 设备类型
		params.put("model",
				TextHelper.removeSpecialChars(android.os.Build.MODEL).toLowerCase(Locale.getDefault()));

		params.put("cUDID", com.dratetia.support.clutils.utils.AndroidUtils
				.getImei(CustomApplication.getInstance()));
		// 高德城市code
		String gdCityCode = PrefsProvider.getLocationPrefs().getCityCode();

		if (!TextUtils.isEmpty(gdCityCode)) {
			params.put("gd_citycode", gdCityCode);
		}

		// 高德经纬度
		if (!params.has("lat") && !params.has("lng")) {
			// Stored coordinates are used only when the caller set neither lat nor lng and both
			// stored values are nonzero, so a point exactly on the equator or prime meridian is
			// left out.
			LatLng mLatLng = PrefsProvider.getLocationPrefs().getLatLng();
			if (mLatLng != null && mLatLng.latitude != 0
					&& mLatLng.longitude != 0) {
				params.put("lat", mLatLng.latitude);
				params.put("lng", mLatLng.longitude);
			}
		}

		String bdCityCode = PrefsProvider.getLocationPrefs().getString(
				"baidu_location_citycode", "");
		if (!TextUtils.isEmpty(bdCityCode)) {
			params.put("bd_citycode", bdCityCode);
		}

		String bdlat = PrefsProvider.getLocationPrefs().getString(
				"baidu_location_lat", "");
		String bdlng = PrefsProvider.getLocationPrefs().getString(
				"baidu_location_lng", "");
		// Same caller-first rule for the Baidu pair. Each of bd_lat and bd_lng is added on its own
		// when non-empty, so one can appear without the other.
		if (!params.has("bd_lat") && !params.has("bd_lng")) {
			if (!TextUtils.isEmpty(bdlat)) {
				params.put("bd_lat", bdlat);
			}
			if (!TextUtils.isEmpty(bdlng)) {
				params.put("bd_lng", bdlng);
			}
		}

		params.put("packagename", CustomApplication.getInstance()
				.getPackageName());
	}

	/**
	 * Builds a fresh map with the same keys as fillSystemParam(RequestParams), every value as a
	 * string. With no caller values to defer to, the token, lat/lng and Baidu coordinates are
	 * added whenever the stored values qualify.
	 */
	public static Map<String, String> fillSystemParam() {
		Map<String, String> params = new HashMap<>();

		String accessToken = PrefsProvider.getUserPrefs().getAccessToken();
		if (accessToken != null) {
			params.put("ac_token", accessToken);
		}

		params.put("appVersion",
				AppUtils.getAppVersion(CustomApplication.getInstance()));
		params.put("openUDID", DeviceIdentifier
				.getInstance(CustomApplication.getInstance()).getDeviceUuid()
				.toString());
		params.put("appChannel",
				AppUtils.getChannel(CustomApplication.getInstance()));
		params.put("os", "Android");
		params.put("app", "DrivingTest");

		params.put("systemVersion",
				TextHelper.removeSpecialChars(android.os.Build.VERSION.RELEASE));
		// 设备类型
		params.put("model",
				TextHelper.removeSpecialChars(android.os.Build.MODEL).toLowerCase(Locale.getDefault()));

		params.put("cUDID", com.dratetia.support.clutils.utils.AndroidUtils
				.getImei(CustomApplication.getInstance()));
		// 高德城市code
		String gdCityCode = PrefsProvider.getLocationPrefs().getCityCode();

		if (!TextUtils.isEmpty(gdCityCode)) {
			params.put("gd_citycode", gdCityCode);
		}

		// 高德经纬度
		LatLng mLatLng = PrefsProvider.getLocationPrefs().getLatLng();
		if (mLatLng != null && mLatLng.latitude != 0
				&& mLatLng.longitude != 0) {
			// String.valueOf gives Java's decimal text, so 39.9 becomes "39.9".
			params.put("lat", String.valueOf(mLatLng.latitude));
			params.put("lng", String.valueOf(mLatLng.longitude));
		}

		String bdCityCode = PrefsProvider.getLocationPrefs().getString(
				"baidu_location_citycode", "");
		if (!TextUtils.isEmpty(bdCityCode)) {
			params.put("bd_citycode", bdCityCode);
		}

		String bdlat = PrefsProvider.getLocationPrefs().getString(
				"baidu_location_lat", "");
		String bdlng = PrefsProvider.getLocationPrefs().getString(
				"baidu_location_lng", "");
		if (!TextUtils.isEmpty(bdlat)) {
			params.put("bd_lat", bdlat);
		}
		if (!TextUtils.isEmpty(bdlng)) {
			params.put("bd_lng", bdlng);
		}

		params.put("packagename", CustomApplication.getInstance()
				.getPackageName());

		return params;
	}

	/**
	 * 填充webView的其他参数
	 * 
	 * @param params
	 */
	public static void fillWebSystemParam(RequestParams params) {
		// The city id and question city id are added only when non-empty.
		fillSystemParam(params);

		String cityId = PrefsProvider.getAppPrefs().getCityId();
		if (!TextHelper.isNullOrEmpty(cityId)) {
			params.put("city_id", cityId);
		}

		String questionCityId = PrefsProvider.getAppPrefs().getQuestionCityId();
		if (!TextHelper.isNullOrEmpty(questionCityId)) {
			params.put(QUESTION_CITY_ID, questionCityId);
		}

	}
	
	protected static final String PARAMETER_SEPARATOR = "&";
    protected static final String VOICE_UPLOAD_URL = "http://upload.appservice.example/";
    public static final String URL_HTML = "http://picture.appservice.example/kaojiazhao/400/";


}
