package com.android.volley.extend;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ResponseDelivery;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Queue that sends cache-first PolicyRequests through its own PolicyCacheDispatcher and everything
 * else through the Volley queue. Cache-first means a GET that should cache, with a policy other
 * than null, NETWORK_ONLY or NETWORK_ELSE_CACHE.
 */
public class RequestQueueDelegate extends RequestQueue {
    /**
     * The queue of cache requests to service.
     */
    private final PriorityBlockingQueue<PolicyRequest<?>> mPolicyCacheQueue = new PriorityBlockingQueue<PolicyRequest<?>>();

    /**
     * 处理缓存的线程 (Threads for dispatching cache requests)
     */
    private PolicyCacheDispatcher mPolicyCacheDispatcher;

    /**
     * Used for posting responses, typically to the main thread.
     */
    final ResponseDelivery mDelivery;

    /**
     * Creates the worker pool. Processing will not begin until start() is called.
     *
     * @param cache          A Cache to use for persisting responses to disk
     * @param network        A Network interface for performing HTTP requests
     * @param threadPoolSize Number of network dispatcher threads to create
     * @param delivery       A ResponseDelivery interface for posting responses and errors
     */
    public RequestQueueDelegate(Cache cache, Network network, int threadPoolSize, ResponseDelivery delivery) {
        super(cache, network, threadPoolSize, delivery);
        // Kept here because the dispatcher built in start() needs the delivery.
        this.mDelivery = delivery;
    }

    @Override
    public void start() {
        super.start();
        // A new dispatcher is built on every start(), after the Volley dispatchers are running.
        mPolicyCacheDispatcher = new PolicyCacheDispatcher(mPolicyCacheQueue, this, mDelivery);
        mPolicyCacheDispatcher.start();
    }

    @Override
    public void stop() {
        super.stop();
        if (mPolicyCacheDispatcher != null) {
            // Guarded because stop() may run before start() has created the dispatcher.
            mPolicyCacheDispatcher.quit();
        }
    }

    @Override
    public <T> Request<T> add(Request<T> request) {
        Request<T> resultRequest;
        if ((request.getMethod() == Request.Method.GET)
                && request.shouldCache()
                && request instanceof PolicyRequest) {
            PolicyRequest<T> policyRequest = (PolicyRequest<T>) request;
            resultRequest = policyRequest;
            CachePolicy policy = policyRequest.getCachePolicy();
            // A null policy or a network-first policy goes straight to the network queue.
            // NETWORK_ELSE_CACHE comes back through deliveryNetworkFailRequest only if the network
            // fails.
            if (policy == null || policy == CachePolicy.NETWORK_ONLY || policy == CachePolicy.NETWORK_ELSE_CACHE) {
                resultRequest = superAdd(resultRequest);
            } else {
                // Process requests in the order they are added.
                policyRequest.setSequence(getSequenceNumber());
                mPolicyCacheQueue.add(policyRequest);
            }
        } else {
            resultRequest = superAdd(request);
        }
        return resultRequest;
    }

    /**
     * Lets the dispatcher and subclasses reach RequestQueue.add without going through the policy
     * routing in add.
     */
    protected <T> Request<T> superAdd(Request<T> request){
        return super.add(request);
    }

    @Override
    public void cancelAll(RequestFilter filter) {
        super.cancelAll(filter);
        // Cache-first requests wait in the policy cache queue, outside the Volley queue.
        for (PolicyRequest<?> request : mPolicyCacheQueue) {
            if (filter.apply(request)) {
                request.cancel();
            }
        }
    }

    /**
     * Requeues the request on the policy cache queue. Other policies drop out here, so the failure
     * goes no further.
     */
    protected void deliveryNetworkFailRequest(PolicyRequest<?> request) {
        // Only NETWORK_ELSE_CACHE falls back to the cache after a network failure.
        if (request.getCachePolicy() == CachePolicy.NETWORK_ELSE_CACHE) {
            mPolicyCacheQueue.add(request);
        }
    }

}
