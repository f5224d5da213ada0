/*
 * Builds and sends requests to the ad server. Every request goes through the same steps:
 * fillAdParams adds device, network and location fields, then buildGetUrlWithSign adds system
 * fields and a signature over the parameter string. After that, handleAdReq queues a Volley
 * ObjectRequest, or syncRequestAds runs a blocking HTTP GET and parses the reply with Gson into
 * JsonClMsgModel. The base URL comes from getAdUrl, so the environment set in AdConstant.init
 * decides the host.
 */
package com.dratetia.support.clad.api;

import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.RequestParams;
import com.android.volley.extend.ResponseListener;
import com.android.volley.extend.VolleyClient;
import com.dratetia.support.clad.AdConstant;
import com.dratetia.support.clad.model.JsonClMsgModel;
import com.dratetia.support.clutils.helper.HttpRequest;
import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.L;
import com.dratetia.support.clutils.utils.NetworkUtils;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ApiClientAd extends BaseApiAd {

    final static Gson mGson = new Gson();

    /**
     * 请求优化广告
     */
    public static void getOptimizedAd(ResponseListener<String> listener) {
        // The path is relative to the base URL from getAdUrl.
        requestBackgroundAds("get_msg", new RequestParams(), listener);
    }

    /**
     * 发起后台广告请求
     */
    public static void requestBackgroundAds(String url, RequestParams mParams, ResponseListener listener) {
        // If building or queuing throws, the error is only logged and this method gives the
        // listener no callback.
        try {
            ApiClientAd.fillAdParams(mParams);
            String gurl = null;
            // buildGetUrlWithSign returns the URL unchanged; the signature travels as a parameter
            // in mParams.
            gurl = ApiClientAd.buildGetUrlWithSign(mParams, getAdUrl() + url);
            ApiClientAd.handleAdReq(gurl, mParams, listener);
        } catch (Exception ex) {
            L.e(ex);
        }
    }

    /**
     * 异步请求广告
     * @param zoneId
     * @param listener
     * @return
     */
    public static Request requestAds(String zoneId, ResponseListener<JsonClMsgModel> listener) {
        // Returns the queued request so callers can keep it, or null when building or queuing
        // threw.
        Request res = null;
        try {
            RequestParams mParams = new RequestParams();
            mParams.put("zoneIds", zoneId);
            ApiClientAd.fillAdParams(mParams);
            String gurl = null;
            gurl = ApiClientAd.buildGetUrlWithSign(mParams, getAdUrl() + "supplier/msgs");
            res = ApiClientAd.handleAdReq(gurl, mParams, listener);
        } catch (Exception ex) {
            L.e(ex);
        }
        return res;
    }

    /**
     * 同步请求广告
     * @param zoneId
     * @return
     * @throws Exception
     */
    public static JsonClMsgModel syncRequestAds(String zoneId) throws Exception {
        // Network I/O happens on the calling thread, so this must be called off the Android main
        // thread; errors are thrown to the caller.
        RequestParams mParams = new RequestParams();
        String gurl;
        mParams.put("zoneIds", zoneId);
        ApiClientAd.fillAdParams(mParams);
        gurl = ApiClientAd.buildGetUrlWithSign(mParams, getAdUrl() + "supplier/msgs");
        // HttpRequest.get takes a full URL, so the parameters are appended to it here instead of
        // being passed as a map.
        final HttpRequest httpRequest = HttpRequest.get(getUrlWithQueryString(gurl, mParams));
        httpRequest.header("connection", "close");
        // These 20-second timeouts apply only to this blocking path; the Volley path uses its own
        // settings.
        httpRequest.connectTimeout(20000);
        httpRequest.readTimeout(20000);
        // The user agent is set only when one could be read.
        String uu = ApiHelper.getWebViewUA();
        if(!TextUtils.isEmpty(uu))
            httpRequest.userAgent(uu);
        String ret = httpRequest.body();
        return mGson.fromJson(ret, JsonClMsgModel.class);
    }

    /**
     * Adds "?" or "&" depending on whether the URL already has a query. For example, "a" with
     * "x=1" becomes "a?x=1", and "a?k=v" becomes "a?k=v&x=1". A blank or bare "?" parameter string
     * leaves the URL as it is.
     */
    static String getUrlWithQueryString(String url, RequestParams params) {
        if (url != null && params != null) {
            String param = params.getParamString().trim();
            if (!param.equals("") && !param.equals("?")) {
                url += url.contains("?") ? "&" : "?";
                url += param;
            }
        }
        return url;
    }

    public static void fillAdParams(RequestParams mParams) {
        // These common fields are computed once by ApiHelper and reused for every request.
        Map<String, String> map = ApiHelper.getAdCommonParams(getContext());
        for (String key : map.keySet()) {
            mParams.add(key, map.get(key));
        }
        // Maps the network name to nt: WiFi 1, 2G 2, 3G 3, 4G 4, and anything else 0.
        String nwk = NetworkUtils.getNetworkStr(getContext());
        if ("WiFi".equals(nwk)) {

            mParams.put("nt", 1);
        } else if ("2G".equals(nwk)) {

            mParams.put("nt", 2);
        } else if ("3G".equals(nwk)) {

            mParams.put("nt", 3);
        } else if ("4G".equals(nwk)) {
            mParams.put("nt", 4);
        } else {
            mParams.put("nt", 0);
        }
        mParams.put("mac", AndroidUtils.getLocalMacAddress(getContext()));// mac地址
        mParams.put("isSupportDeeplink", 1);// 1-支持deeplink 0-不支持deeplink
        try {
            // If encoding fails, brand is left out of the request.
            mParams.put("brand", URLEncoder.encode(android.os.Build.BRAND, "UTF-8"));
        } catch (Exception ex) {
        }
        // Location fields are sent only when a host listener is set. The city code is added only
        // when non-empty, while lat and lng are put even when empty.
        AdConstant.OnConfigListener configListener = AdConstant.getInstance().getOnConfigListener();
        if (configListener != null) {
            String cityCode = AdConstant.getInstance().getOnConfigListener() != null ? AdConstant
                    .getInstance().getOnConfigListener().getCityCode() : null;
            if (!TextUtils.isEmpty(cityCode)) {
                mParams.put("gd_citycode", cityCode);
            }
            mParams.put("lat", configListener.getLatitude());
            mParams.put("lng", configListener.getLongitude());
        }
    }

    static Request handleAdReq(String url, RequestParams mParams, ResponseListener<JsonClMsgModel> refreshListener) {
        Request res = null;
        try {
            // Response caching is turned off and the system user agent is sent as a header.
            ObjectRequest<JsonClMsgModel> tempObject = new ObjectRequest<JsonClMsgModel>(Request.Method.GET, url, mParams, null, refreshListener);
            Map<String, String> headMap = new HashMap<>();
            headMap.put("User-Agent", AndroidUtils.getSystemUserAgent(getContext()));
            tempObject.setHeaders(headMap);
            tempObject.setShouldCache(false);
            res = VolleyClient.getInstance().addToRequestQueue(tempObject);
        } catch (Exception ex) {
            L.e(ex);
        }
        return res;
    }
}
