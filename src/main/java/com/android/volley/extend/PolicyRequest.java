package com.android.volley.extend;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * Base class for all policy network requests.
 * 
 * @param <T> The type of parsed response this request expects.
 */
public abstract class PolicyRequest<T> extends Request<T> {
    
    protected CachePolicy mCachePolicy;
    private RequestQueue mRequestQueue;
    private Map<String, String> mHeaders;
    
    // Set when a network failure hands the request to the cache, so finishing the failed delivery
    // keeps the listener that the cached answer goes to
    boolean mCacheFallback;
    
    /**
     * Creates a new request with the given method.
     * 
     * @param method the request {@link Method} to use
     * @param url URL to fetch the string at
     * @param policy cache policy
     * @param listener Error listener, or null to ignore errors
     */
    public PolicyRequest(int method, String url, CachePolicy policy, Response.ErrorListener listener) {
        super(method, url, listener);
        
        mCachePolicy = policy;
    }
    
    /**
     * Subclasses must implement this to parse the raw network response and return an appropriate response
     * type.
     * 
     * @param response Response from the network
     * @param loadFromCache whether load from cache
     * @return The parsed response
     */
    abstract public Response<T> parseNetworkResponse(NetworkResponse response, boolean loadFromCache);
    
    @Override
    abstract public void deliverResponse(T response);
    
    public CachePolicy getCachePolicy() {
        return mCachePolicy;
    }
    
    public void setCachePolicy(CachePolicy mCachePolicy) {
        this.mCachePolicy = mCachePolicy;
    }
    
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Explicit headers replace the base headers wholesale and are not merged.
        return mHeaders == null ? super.getHeaders() : mHeaders;
    }
    
    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }
    
    /**
     * Final so the queue reference needed by deliverError is always recorded.
     */
    @Override
    public final Request<?> setRequestQueue(RequestQueue requestQueue) {
        super.setRequestQueue(requestQueue);
        mRequestQueue = requestQueue;
        return this;
    }
    
    @Override
    public final Response<T> parseNetworkResponse(NetworkResponse response) {
        return parseNetworkResponse(response, false);
    }
    
    @Override
    public final void deliverError(final VolleyError error) {
        // For a GET under NETWORK_ELSE_CACHE with a cache entry, a network failure goes to the
        // delegate instead of the error listener.
        if (getMethod() == Method.GET && getCacheEntry() != null && getCachePolicy() == CachePolicy.NETWORK_ELSE_CACHE
                && mRequestQueue != null && mRequestQueue instanceof RequestQueueDelegate) {
            RequestQueueDelegate delegate = (RequestQueueDelegate)mRequestQueue;
            mCacheFallback = true;
            delegate.deliveryNetworkFailRequest(this);
        } else {
            super.deliverError(error);
        }
    }
    
    @Override
    public void addMarker(String name) {
        // Markers are dropped for that same GET case.
        if (getMethod() == Method.GET && getCacheEntry() != null && getCachePolicy() == CachePolicy.NETWORK_ELSE_CACHE) {
            return;
        }
        super.addMarker(name);
    }
}
