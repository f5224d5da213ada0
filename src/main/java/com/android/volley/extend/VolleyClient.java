package com.android.volley.extend;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;

/**
 * Process-wide front to a single RequestQueueDelegate. init(Context) must run before any request
 * is added, or checkInit throws IllegalStateException.
 */
public class VolleyClient {

	private static final int DEFAULT_TIMEOUT = 30 * 1000;
	private static final String ERROR_NOT_INIT = "VolleyClient must be init with configuration before using";
	private static final String ERROR_REQUEST_NOT_EMPTY = "Request must be not empty";

	private RequestQueueDelegate mRequestQueue;

	/**
	 * VolleyClient Instance
	 */
	private static volatile VolleyClient instance = null;

	/**
	 * @return VolleyClient
	 */
	public static VolleyClient getInstance() {
		// Double-checked locking. It relies on the volatile field so other threads never see a
		// half-built instance.
		if (VolleyClient.instance == null) {
			synchronized (VolleyClient.class) {
				if (VolleyClient.instance == null) {
					VolleyClient.instance = new VolleyClient();
				}
			}
		}
		return VolleyClient.instance;
	}

	/**
	 * Protected Constructor
	 */
	protected VolleyClient() {
		// Prevent Outside from Making VolleyClient Object
	}

	/**
	 * VolleyClient Initialize
	 */
	public synchronized void init(final Context context) {
		// Uses the application context so the queue does not hold an Activity. Calling init again
		// replaces the queue without stopping the old one.
		this.mRequestQueue = PolicyVolley.newRequestQueue(context
				.getApplicationContext());
	}

	/**
	 * VolleyClient Get Cache
	 */
	public DiskBasedCache getCache() {
		// Throws NullPointerException if init has not run, since this method skips checkInit.
		final Cache cache = this.mRequestQueue.getCache();

		if (cache instanceof DiskBasedCache) {
			return (DiskBasedCache) cache;
		} else {
			return null;
		}
	}

	/**
	 * VolleyClient Add To RequestQueue
	 */
	public <T> Request<T> addToRequestQueue(final Request<T> request) {
		this.checkInit();

		if (request == null) {
			throw new IllegalStateException(
					VolleyClient.ERROR_REQUEST_NOT_EMPTY);
		}

		// POST responses are never cached, whatever the caller set.
		if (request.getMethod() == Request.Method.POST) {
			request.setShouldCache(false);
		}

		// Every request gets a 30 s timeout with 0 retries, replacing any retry policy the caller
		// set.
		request.setRetryPolicy(new DefaultRetryPolicy(
				VolleyClient.DEFAULT_TIMEOUT, 0, 1f));

		return this.mRequestQueue.add(request);
	}

	/**
	 * VolleyClient Cancel all in VolleyClient with Tag
	 * 
	 * @param tag
	 */
	public void cancelPendingRequests(final Object tag) {
		// Does nothing before init or when the tag is null, so cancelling early is harmless.
		if (this.mRequestQueue != null && tag != null) {
			this.mRequestQueue.cancelAll(tag);
		}
	}

	/**
	 * VolleyClient Cancel all in VolleyClient
	 */
	public void cancelPendingRequests() {
		if (this.mRequestQueue != null) {
			this.mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(final Request<?> request) {
					// A filter that matches everything cancels every pending request, including
					// untagged ones.
					return true;
				}
			});
		}
	}

	/**
	 * VolleyClient Cancel Request with Request Filter
	 * 
	 * @param filter
	 */
	public void cancelPendingRequestsWithFilter(final RequestQueue.RequestFilter filter) {
		if (this.mRequestQueue != null) {
			this.mRequestQueue.cancelAll(filter);
		}
	}

	/**
	 * VolleyClient Get with url only
	 * 
	 * @param url
	 */
	public void get(final String url) {
		// The response and its type are discarded, so this only fires the request.
		this.get(url, null, null, null);
	}

	/**
	 * VolleyClient Get with url and response listener
	 * 
	 * @param url
	 * @param listener
	 */
	public <T> Request<T> get(final String url,
			final ResponseListener<T> listener) {
		return this.get(url, null, null, listener);
	}

	/**
	 * VolleyClient Get with url and cache policy
	 * 
	 * @param url
	 * @param policy
	 * @param listener
	 */
	public <T> Request<T> get(final String url, final CachePolicy policy,
			final ResponseListener<T> listener) {
		return this.get(url, null, policy, listener);
	}

	/**
	 * VolleyClient Get with url, Query and response listener
	 * 
	 * @param url
	 * @param params
	 * @param listener
	 */
	public <T> Request<T> get(final String url, final RequestParams params,
			final ResponseListener<T> listener) {
		return this.get(url, params, null, listener);
	}

	/**
	 * VolleyClient Get with Query, CachePolicy and ResponseListener
	 * 
	 * @param url
	 * @param urlParams
	 * @param policy
	 * @param listener
	 */
	public <T> Request<T> get(final String url, final RequestParams urlParams,
			final CachePolicy policy, final ResponseListener<T> listener) {
		return this.get(url, urlParams, null, policy, listener);
	}

	/**
	 * VolleyClient Get with URL, Query, Tag, CachePolicy and ResponseListener
	 * 
	 * @param url
	 * @param urlParams
	 * @param tag
	 * @param policy
	 * @param listener
	 */
	public <T> Request<T> get(final String url, final RequestParams urlParams,
			final Object tag, final CachePolicy policy,
			final ResponseListener<T> listener) {
		final ObjectRequest<T> request = new ObjectRequest<>(Request.Method.GET, url,
				urlParams, policy, listener);

		// Caching is turned on only for an explicit policy other than NETWORK_ONLY. Without it,
		// RequestQueueDelegate.add sends the request straight to the network.
		request.setShouldCache(policy != null
				&& policy != CachePolicy.NETWORK_ONLY);

		if (tag != null) {
			request.setTag(tag);
		}

		return this.addToRequestQueue(request);
	}

	/**
	 * VolleyClient Post with URL, Query and ResponseListener
	 * 
	 * @param url
	 * @param urlParams
	 * @param listener
	 */
	public <T> Request<T> post(final String url, final RequestParams urlParams,
			final ResponseListener<T> listener) {
		final ObjectRequest<T> request = new ObjectRequest<>(Request.Method.POST, url,
				urlParams, null, listener);

		request.setShouldCache(false);

		return this.addToRequestQueue(request);
	}

	/**
	 * check whether volley client init
	 */
	private void checkInit() {
		if (this.mRequestQueue == null) {
			throw new IllegalStateException(VolleyClient.ERROR_NOT_INIT);
		}
	}

}
