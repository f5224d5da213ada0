/*
 * Collects the device and app fields that every ad request carries. Each map is built once and
 * then kept in a static field for the rest of the process. getAdCommonParams supplies screen size,
 * package, carrier, IMSI, density and Android ID values for ApiClientAd.fillAdParams.
 * getFillCommonParams supplies IMEI, app version, channel, a device UUID and the filtered OS
 * version and model for BaseApiAd.fillSystemParam. getWebViewUA reads the system user agent
 * through the context kept in AdConstant.
 */
package com.dratetia.support.clad.api;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Pair;

import com.dratetia.support.clad.AdConstant;
import com.dratetia.support.clad.util.TextFormatUtil;
import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.DeviceUuidFactory;
import com.dratetia.support.clutils.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

abstract class ApiHelper {

    /**
     * 获取 UA 信息
     *
     * @return
     */
    protected static String getWebViewUA() {
        return AndroidUtils.getSystemUserAgent(AdConstant.getInstance().getmContext());
    }

    /**
     * Filled on the first call and returned unchanged afterwards.
     */
    private static Map<String, String> AD_COMMON_PARAMS;

    /**
     * 广告获取配置参数
     *
     * @param context
     * @return
     */
    protected static Map<String, String> getAdCommonParams(Context context) {
        // The map is created before the context check. If the first call passes a null context, an
        // empty map is cached and later calls with a real context still get it empty.
        if (AD_COMMON_PARAMS == null) {
            AD_COMMON_PARAMS = new HashMap<String, String>();
            if (context != null) {
                Pair<Integer, Integer> pair = AndroidUtils.getDeviceWHPixels(context);
                AD_COMMON_PARAMS.put("width", String.valueOf(pair.first));
                AD_COMMON_PARAMS.put("height", String.valueOf(pair.second));
                AD_COMMON_PARAMS.put("bundle", context.getPackageName());
                String[] ispType = NetworkUtils.getISPType(context);
                // Only the first element of the carrier array is sent.
                AD_COMMON_PARAMS.put("ct", ispType[0]);
                String imsi = AndroidUtils.getImsi(context);
                AD_COMMON_PARAMS.put("imsi", imsi);
                AD_COMMON_PARAMS.put("density", String.valueOf(context.getResources().getDisplayMetrics().densityDpi));// 分辨率

                String andid = Settings.Secure.getString(context.getContentResolver(), "android_id");
                AD_COMMON_PARAMS.put("adid", andid);
            }
        }
        return AD_COMMON_PARAMS;
    }

    private static Map<String, String> FILL_COMMON_PARAMS;

    /**
     * 设备信息
     *
     * @param context
     * @return
     */
    protected static Map<String, String> getFillCommonParams(Context context) {
        // Same build-once rule as getAdCommonParams, including an empty map being kept when the
        // first context is null.
        if (FILL_COMMON_PARAMS == null) {
            FILL_COMMON_PARAMS = new HashMap<String, String>();
            if (context != null) {
                String imei = AndroidUtils.getImei(context);
                FILL_COMMON_PARAMS.put("cUDID", imei);
                String appVersion = AndroidUtils.getAppVersionName(context);
                FILL_COMMON_PARAMS.put("appVersion", appVersion);
                String channel = AndroidUtils.getUmengChannel(context);
                FILL_COMMON_PARAMS.put("appChannel", channel);
                UUID obj = DeviceUuidFactory.getIns(context).getDeviceUuid();
                FILL_COMMON_PARAMS.put("openUDID", obj.toString());
                // The OS version and device model pass through filterDangerChar before going into
                // the request.
                FILL_COMMON_PARAMS.put("systemVersion", TextFormatUtil.filterDangerChar(Build.VERSION.RELEASE));
                FILL_COMMON_PARAMS.put("model", TextFormatUtil.filterDangerChar(Build.MODEL));
            }
        }
        return FILL_COMMON_PARAMS;
    }

}
