package com.android.volley.extend;

import android.os.Process;

import com.android.volley.Cache;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ResponseDelivery;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import java.util.concurrent.BlockingQueue;

/**
 * Provides a thread for performing cache triage on a queue of requests.
 * 
 * Requests added to the specified cache queue are resolved from cache. Any deliverable response is posted back to
 * the caller via a {@link ResponseDelivery}. Cache misses and responses that require refresh are handed back to the
 * request queue for network processing.
 */
public class PolicyCacheDispatcher extends Thread {
    
    /** The queue of requests coming in for triage. */
    private final BlockingQueue<PolicyRequest<?>> mPolicyCacheQueue;
    
    /** The cache to read from. */
    private final Cache mCache;
    
    /** The queue of requests going out to the network. */
    private final RequestQueueDelegate mRequestQueue;
    
    /** Used for posting responses, typically to the main thread. */
    private final ResponseDelivery mDelivery;
    
    /** Used to tell the dispatcher to die. */
    private volatile boolean mQuit = false;
    
    /** Whether debug logging is enabled. */
    private static final boolean DEBUG = VolleyLog.DEBUG;
    
    /**
     * Creates a new cache triage dispatcher thread. You must call {@link #start()} in order to begin processing.
     * 
     * @param cacheQueue Queue of incoming requests for triage
     * @param networkQueue Queue to post requests that require network to; also provides the cache
     * @param delivery Delivery interface to use for posting responses
     */
    public PolicyCacheDispatcher(BlockingQueue<PolicyRequest<?>> cacheQueue, RequestQueueDelegate networkQueue, ResponseDelivery delivery) {
        mPolicyCacheQueue = cacheQueue;
        mRequestQueue = networkQueue;
        // The cache is taken from the queue so both share one store.
        mCache = mRequestQueue.getCache();
        mDelivery = delivery;
    }
    
    /**
     * Forces this dispatcher to quit immediately. If any requests are still in the queue, they are not guaranteed to
     * be processed.
     */
    public void quit() {
        mQuit = true;
        interrupt();
    }
    
    @Override
    public void run() {
        if (DEBUG) {
            VolleyLog.v("start new policy cache dispatcher");
        }
        
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        
        // Only an interrupt with mQuit set ends the loop; any other interrupt is ignored and the
        // next take() blocks again.
        while (true) {
            try {
                // Get a request from the cache triage queue, blocking until
                // one is available.
                final PolicyRequest<?> request = mPolicyCacheQueue.take();
                
                // If the request has been canceled, don't bother dispatching
                // it.
                if (request.isCanceled()) {
                    continue;
                }
                
                // 读取缓存策略
                CachePolicy cachePolicy = request.getCachePolicy();
                
                // Attempt to retrieve this item from cache.
                Cache.Entry entry = mCache.get(request.getCacheKey());
                
                // A policy decides expiry from the entry's server date, not the HTTP cache
                // headers.
                boolean isExpired = false;
                if (null != entry) {
                    isExpired = cachePolicy.isExpired(entry.serverDate);
                }
                
                if (null != entry) {
                    // An expired entry or one without data counts as a miss and falls through to
                    // the policy checks below.
                    if (null != entry.data && !isExpired) {
                        // We have a cache hit; parse its data for delivery back to the request.
                        final Response<?> response = request.parseNetworkResponse(new NetworkResponse(entry.data,
                                entry.responseHeaders), true);
                        
                        // Only the two cache-then-network policies deliver the cached copy and
                        // still go to the network; all other hits stop here.
                        boolean intermediate = cachePolicy == CachePolicy.CACHE_THEN_NETWORK
                                || cachePolicy == CachePolicy.CACHE_THEN_NETWORK_2;
                        
                        // response.intermediate marks a cached copy that a network reply will follow.
                        response.intermediate = intermediate;
                        
                        // Post the cached response back to the user and, for cache-then-network
                        // policies, forward the request along to the network.
                        mDelivery.postResponse(request, response);
                        if (intermediate) {
                            // superAdd sends the request on to network dispatch instead of back
                            // into this cache queue.
                            mRequestQueue.superAdd(request);
                        }
                        continue;
                    }
                }
                
                // CACHE_ONLY never reaches the network: a miss or stale entry becomes an error.
                if (cachePolicy == CachePolicy.CACHE_ONLY) {
                    VolleyError error = new VolleyError("No cache found");
                    mDelivery.postError(request, error);
                    continue;
                }
                
                // Reaching here with NETWORK_ELSE_CACHE means no usable cache, so a NetworkError
                // is posted without a network attempt.
                if (cachePolicy == CachePolicy.NETWORK_ELSE_CACHE) {
                    VolleyError networkError = new NetworkError();
                    mDelivery.postError(request, networkError);
                    continue;
                }
                
                // A cache miss; send off to the network dispatcher.
                mRequestQueue.superAdd(request);
                
            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (mQuit) {
                    return;
                }
            }
        }
    }
}
