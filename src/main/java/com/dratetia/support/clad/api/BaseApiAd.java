/*
 * Adds the system fields and request signature shared by all ad requests, and picks the server
 * host for the current environment. buildGetUrlWithSign first fills app, token, city and OS
 * fields. It then has the parameter string hashed with MD5 and passed to
 * BranonexProtocol.generateCommonSign, and stores the result as the sign parameter.
 */
package com.dratetia.support.clad.api;

import android.content.Context;

import com.android.volley.extend.RequestParams;
import com.dratetia.support.clad.AdConstant;
import com.dratetia.support.clutils.utils.CryptoUtils;
import com.tecxy.libapie.BranonexProtocol;

import java.util.Map;

public class BaseApiAd {

    /**
     * Overwritten on every getAdUrl call with the host chosen for the current environment.
     */
    public static String AD_GET_URL;

    public BaseApiAd() {

    }

    /**
     * 请求公共参数
     * @param param
     * @param url
     * @return
     */
    public static String buildGetUrlWithSign(RequestParams param, String url) {
        fillSystemParam(param);
        // The empty placeholder is present while the string is hashed, and getGetSign strips the
        // "sign=" text from it. The placeholder is then removed so the real value replaces it
        // instead of being added a second time.
        param.put("sign", "");//防止重复
        String sign = getGetSign(getContext(), param.getParamString());
        param.remove("sign");
        param.put("sign", sign);
        // The URL itself is not changed; the caller keeps the returned string together with the
        // signed params.
        return url;
    }

    public static String getGetSign(Context context, String pp) {
        String sign = "";
        try {
            // Every "sign=" occurrence is removed before hashing, unless the whole string is
            // exactly "&". Any exception leaves the signature as an empty string.
            sign = BranonexProtocol.generateCommonSign(context, CryptoUtils.HASH.md5(!"&".equals(pp) ? pp.replace("sign=", "") : pp));
        } catch (Exception ex) {

        }
        return sign;
    }


    public static void fillSystemParam( RequestParams mParams) {
        Map<String, String> map = ApiHelper.getFillCommonParams(getContext());
        for (String key : map.keySet()) {
            mParams.add(key, map.get(key));
        }
        AdConstant adConstant  = AdConstant.getInstance();
        mParams.put("app", adConstant.getAppName());
        // Without a host listener, token is sent empty and _cityCode falls back to "021".
        mParams.put("token", adConstant.getOnConfigListener() != null ? adConstant.getOnConfigListener().userToken() : "");
        mParams.put("_cityCode", adConstant.getOnConfigListener() != null ? adConstant.getOnConfigListener().getCityCode() : "021");
        mParams.put("os", "Android");
    }


    protected static Context getContext() {
        return AdConstant.getInstance().getmContext();
    }

    /**
     * 根据不同环境获取广告对应 url
     *
     * @return
     */
    public static String getAdUrl() {

        String host;
        // Only the test environment selects the test host; every other value uses the production
        // host.
        if (AdConstant.getInstance().isTestEnvironment()) {
            host = "http://msg-test.adserver.example/msg/";
        }else {
            host = "http://msg.adserver.example/msg/";
        }
        AD_GET_URL = host;
        return AD_GET_URL;
    }

}
