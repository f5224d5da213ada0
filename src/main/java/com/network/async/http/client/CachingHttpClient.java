package com.network.async.http.client;

import android.content.Context;

import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.network.async.http.HttpParams;
import com.network.async.http.HttpRequest;
import com.network.async.http.HttpRequestHandle;
import com.network.async.http.HttpResponseHandler;
import com.network.async.http.cache.disk.DiskCache;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Alias name over the app's own http stack: the async-http fork's caching client under the name and
 * in the form that DrivingTestApi uses; the app's own com.example.http.client.CachingHttpClient
 * (cached GETs) and the served loopj client (the other requests) do the work.
 */
public class CachingHttpClient extends com.example.http.client.CachingHttpClient {

    /** The request that the current call made, for its handle. */
    private final ThreadLocal<HttpRequest> lastRequest = new ThreadLocal<HttpRequest>();

    private DiskCache cache;

    /** Nothing is left to set up: the client is ready once built and given its timeout and cache. */
    public void initialize() {
    }

    public void setCache(DiskCache cache) {
        this.cache = cache;
        setDiskCache(cache);
    }

    public DiskCache getCache() {
        return cache;
    }

    public HttpRequestHandle get(String url, HttpParams params, HttpResponseHandler handler) {
        super.get(url, (RequestParams) params, (ResponseHandlerInterface) handler);
        return lastHandle();
    }

    public HttpRequestHandle getWithContext(Context context, String url, HttpParams params, HttpResponseHandler handler) {
        super.get(context, url, (RequestParams) params, (ResponseHandlerInterface) handler);
        return lastHandle();
    }

    /** A GET whose body is kept in the disk cache under the key. */
    public HttpRequestHandle getCached(Context context, String url, HttpParams params, HttpResponseHandler handler, String cacheKey) {
        super.get(context, url, params, handler, cacheKey);
        return lastHandle();
    }

    public HttpRequestHandle post(String url, HttpParams params, HttpResponseHandler handler) {
        super.post(url, (RequestParams) params, (ResponseHandlerInterface) handler);
        return lastHandle();
    }

    public HttpRequestHandle postWithContext(Context context, String url, HttpParams params, HttpResponseHandler handler) {
        super.post(context, url, (RequestParams) params, (ResponseHandlerInterface) handler);
        return lastHandle();
    }

    @Override
    protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
            HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
        AsyncHttpRequest request = super.newAsyncHttpRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
        lastRequest.set((HttpRequest) request);
        return request;
    }

    @Override
    protected HttpRequest createRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
            String contentType, ResponseHandlerInterface responseHandler, Context context, String cacheKey) {
        HttpRequest request = super.createRequest(client, httpContext, uriRequest, contentType, responseHandler, context, cacheKey);
        lastRequest.set(request);
        return request;
    }

    private HttpRequestHandle lastHandle() {
        HttpRequest request = lastRequest.get();
        lastRequest.remove();
        return request == null ? null : new HttpRequestHandle(request);
    }
}
