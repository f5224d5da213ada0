/*
 * Base for requests that send RequestParams and deliver a parsed result to one success listener.
 * For GET, DELETE and HEAD the params are added to the URL before the base constructor runs. For
 * other methods they become the body and content type. A flag stops a second success delivery
 * under CACHE_THEN_NETWORK. The listener and params are cleared on finish, except when a network
 * failure has passed the request to the cache.
 */
package com.android.volley.extend;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.IOException;

/**
 * A canned request for getting an object from a URL as well as the headers you choose to send
 * along with it.
 */
public abstract class PolicyJsonRequest<T> extends PolicyRequest<T> {
    
    private com.android.volley.Response.Listener<T> mListener;
    private RequestParams mParams;
    
    // Set once the success listener has been called, so a cache-then-network request delivers only once
    boolean mSuccessListenerFired = false;
    
    public PolicyJsonRequest(int method, String url, RequestParams params, CachePolicy policy, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        // The URL is rewritten before the base constructor stores it, so getUrl and the URL-based
        // cache key already include the query.
        super(method, needOverrideUrl(method) ? getUrlWithQueryString(url, params) : url, policy, errorListener);
        
        mParams = params;
        mListener = listener;
    }
    
    @Override
    public void deliverResponse(T response) {
        // With GET and CACHE_THEN_NETWORK, the cached answer sets the flag and the later network
        // reply returns here. CACHE_THEN_NETWORK_2 is not checked, so its listener can be called
        // twice.
        if ((getMethod() == Request.Method.GET
        || getMethod() == Request.Method.DELETE
        || getMethod() == Request.Method.HEAD) &&
                mCachePolicy == CachePolicy.CACHE_THEN_NETWORK
                && mSuccessListenerFired) {
            return;
        }
        if (mListener != null) {
            mListener.onResponse(response);
        }
        // The flag is set even when the listener is null.
        mSuccessListenerFired = true;
    }
    
    @Override
    public byte[] getBody() throws AuthFailureError {
        // If the params fail with an IOException, the error is logged and the base class body is
        // used.
        if (mParams != null) {
            try {
                return mParams.getEntityBytes();
            } catch (IOException e) {
                VolleyLog.v(e.getMessage());
            }
        }
        return super.getBody();
    }
    
    @Override
    public String getBodyContentType() {
        if (mParams != null) {
            try {
                return mParams.getEntityContentType();
            } catch (IOException e) {
                VolleyLog.v(e.getMessage());
            }
        }
        return super.getBodyContentType();
    }
    
    @Override
    protected void onFinish() {
        super.onFinish();
        
        // The failed network delivery of a request handed to the cache finishes it too; the
        // listener stays for the cached answer.
        if (mCacheFallback) {
            mCacheFallback = false;
            return;
        }
        mListener = null;
        mParams = null;
    }
    
    private static boolean needOverrideUrl(int method) {
        return method == Request.Method.GET || method == Request.Method.DELETE || method == Request.Method.HEAD;
    }
    
    private static String getUrlWithQueryString(String url, RequestParams params) {
        if (url == null) {
            return null;
        }
        if (params != null) {
            String query = params.getParamString().trim();
            if (!query.equals("") && !query.equals("?")) {
                url += (url.contains("?") ? "&" : "?");
                url += query;
            }
        }
        return url;
    }
    
    @Override
    public void cancel() {
        // Clearing the listener first means any response that arrives after cancelling reaches no
        // listener.
        mListener = null;
        
        super.cancel();
    }
}
