/*
 * Extends the async client so that GET responses are written to a disk cache before the response
 * handler sees them. The get overloads fill in null defaults and funnel into sendRequest, which
 * validates the handler, builds the request through the createRequest hook, submits it to the
 * thread pool and returns a handle. JSON handlers are wired with the reject listener and the
 * running request so they can restart it. setDiskCache must be called before any get, because the
 * request constructor rejects a null cache.
 */
package com.example.http.client;

import android.content.Context;

import com.example.http.cache.DiskCache;
import com.google.gson.Gson;
import com.loopj.android.http.ResponseHandlerInterface;
import com.network.async.http.AsyncHttpClient;
import com.network.async.http.HttpParams;
import com.network.async.http.HttpRequest;
import com.network.async.http.HttpRequestHandle;
import com.network.async.http.HttpResponseHandler;
import com.network.async.http.RangeFileResponseHandler;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * 具有本地缓存功能的http客户端
 *
 */
public class CachingHttpClient extends AsyncHttpClient
{
    // 使用三方的gson
    protected static final Gson gson = new Gson();
    
    /**
     * 本地文件缓存
     */
    private DiskCache diskCache;
    
    /**
     * 具有缓存功能的http请求
     * 
     * @param url 网址
     * @param responseHandler 完成回调
     * @param cacheKey 缓存文件的key
     */
    public HttpRequestHandle get(String url, HttpResponseHandler responseHandler, String cacheKey)
    {
        // Shortest overload: no params and no context, so the handle is not tracked per context.
        return get(url, null, responseHandler, cacheKey);
    }
    
    /**
     * 具有缓存功能的http请求
     * 
     * @param url 网址
     * @param params 参数
     * @param responseHandler 完成回调
     * @param cacheKey 缓存文件的key
     */
    public HttpRequestHandle get(String url, HttpParams params, HttpResponseHandler responseHandler, String cacheKey)
    {
        return get(null, url, params, responseHandler, cacheKey);
    }
    
    /**
     * 具有缓存功能的http请求
     * 
     * @param context android上下文
     * @param url 网址
     * @param responseHandler 完成回调
     * @param cacheKey 缓存文件的key
     */
    public HttpRequestHandle get(Context context, String url, HttpResponseHandler responseHandler, String cacheKey)
    {
        return get(context, url, null, responseHandler, cacheKey);
    }
    
    /**
     * 具有缓存功能的http请求
     * 
     * @param context android上下文
     * @param url 网址
     * @param params 参数
     * @param responseHandler 完成回调
     * @param cacheKey 缓存文件的key
     */
    public HttpRequestHandle get(Context context, String url, HttpParams params, HttpResponseHandler responseHandler, String cacheKey)
    {
        // Params are appended to the URL as a query string, and a GET sends no content type, so
        // null is passed.
        return sendRequest(httpClient, httpContext, new HttpGet(getUrlWithQueryString(urlEncodingEnabled, url, params)), null,
                responseHandler, context, cacheKey);
    }
    
    /**
     * 具有缓存功能的http请求
     */
    protected HttpRequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
            String contentType, ResponseHandlerInterface responseHandler, Context context, String cacheKey)
    {
        if (uriRequest == null)
        {
            throw new IllegalArgumentException("HttpUriRequest must not be null");
        }
        
        if (responseHandler == null)
        {
            // A missing handler is replaced by one that ignores both outcomes, so the steps below
            // need no null checks.
            responseHandler = new HttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                {
                }
                
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                {
                }
            };
        }
        
        // Handlers in synchronous mode are refused because requests here run on the pool's
        // threads.
        if (responseHandler.getUseSynchronousMode())
        {
            throw new IllegalArgumentException(
                    "Synchronous ResponseHandler used in AsyncHttpClient. You should create your response handler in a looper thread or use SyncHttpClient instead.");
        }
        
        if (contentType != null)
        {
            uriRequest.setHeader("Content-Type", contentType);
        }
        
        // The handler gets the request headers and URI before the request is submitted, so both
        // are set when the response arrives.
        responseHandler.setRequestHeaders(uriRequest.getAllHeaders());
        responseHandler.setRequestURI(uriRequest.getURI());
        
        HttpRequest request = createRequest(client, httpContext, uriRequest, contentType, responseHandler, context,
                cacheKey);
        // Submission happens before the handle is built and before the JSON handler wiring below,
        // so the request may already be running.
        this.threadPool.submit(request);
        
        HttpRequestHandle requestHandle = new HttpRequestHandle(request);
        // JSON handlers receive the reject listener and the request, which they reset and pass to
        // the listener when the server rejects it.
        if ((responseHandler instanceof JsonResponseHandler<?>))
        {
            JsonResponseHandler<?> jsonResponseHandler = (JsonResponseHandler<?>) responseHandler;
            jsonResponseHandler.setRejectRequestListener(this.rejectRequestListener);
            jsonResponseHandler.setmHttpRequest(request);
        }
        
        // Handles are grouped by context in requestMap, and a list is created on the first request
        // for that context.
        if (context != null)
        {
            List<HttpRequestHandle> requestList = this.requestMap.get(context);
            if (requestList == null)
            {
                requestList = new LinkedList<HttpRequestHandle>();
                this.requestMap.put(context, requestList);
            }
            
            if ((responseHandler instanceof RangeFileResponseHandler))
            {
                ((RangeFileResponseHandler) responseHandler).updateRequestHeaders(uriRequest);
            }
            
            // The new handle is added, then every handle in this context's list for which
            // shouldBeGarbageCollected() is true is pruned.
            requestList.add(requestHandle);
            
            for (Iterator<HttpRequestHandle> iterator = requestList.iterator(); iterator.hasNext();)
            {
                HttpRequestHandle requestHandleTem = iterator.next();
                if (requestHandleTem.shouldBeGarbageCollected())
                {
                    iterator.remove();
                }
            }
        }
        return requestHandle;
    }
    
    /**
     * 创建具有缓存功能的请求
     */
    protected HttpRequest createRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
            String contentType, ResponseHandlerInterface responseHandler, Context context, String cacheKey)
    {
        // Every request gets a CachingRequest bound to the current disk cache and key; a null
        // cache makes it throw IllegalArgumentException.
        return new CachingRequest(client, httpContext, uriRequest, responseHandler, getDiskCache(), cacheKey);
    }
    
    /**
     * 获取缓存操作对象
     */
    public DiskCache getDiskCache()
    {
        return diskCache;
    }
    
    /**
     * 设置缓存操作对象
     */
    public void setDiskCache(DiskCache diskCache)
    {
        // Takes effect for requests created after this call.
        this.diskCache = diskCache;
    }
    
}
