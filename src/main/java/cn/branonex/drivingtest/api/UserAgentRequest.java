/*
 * Builds object requests that always send the application's user agent string, read once when the
 * request is constructed and merged over the base headers.
 */
package cn.branonex.drivingtest.api;

import cn.branonex.drivingtest.app.CustomApplication;

import com.android.volley.AuthFailureError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.RequestParams;
import com.android.volley.extend.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class UserAgentRequest <T> extends ObjectRequest<T>{


    public UserAgentRequest(int method, String url, RequestParams params, CachePolicy policy, ResponseListener<T> listener) {
        super(method, url, params, policy, listener);
        loadUserAgent();
    }

    public UserAgentRequest(String url, RequestParams params, CachePolicy policy, ResponseListener<T> listener) {
        super(url, params, policy, listener);
        loadUserAgent();
    }

    String userAgent;
    /**
     * Both constructors call this after the super call, so the value is fixed at construction and
     * later changes to the application's user agent do not affect this request.
     */
    void loadUserAgent(){
        userAgent = CustomApplication.getInstance().getUserAgent();
    }
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The base headers are copied into a new map and User-Agent is set last, so it replaces
        // any User-Agent the base headers carried.
        Map<String, String> map = new HashMap<>();
        map.putAll(super.getHeaders());
        map.put("User-Agent", userAgent);
        return map;
    }
}
