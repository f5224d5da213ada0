package com.android.volley.extend;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.ExecutorDelivery;
import com.android.volley.ResponseDelivery;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Policy Volley library convenience methods for creating typical implementations
 * of helper classes. These should cover most basic cases. For more,
 * instantiate the objects yourself.
 */
public class PolicyVolley {

	/** Default on-disk cache directory. */
	private static final String DEFAULT_CACHE_DIR = "volley";

	/**
	 * Creates a new request queue with a limited thread pool size, custom
	 * {@link HttpStack} implementation and main looper (UI Thread) to post
	 * responses.
	 * 
	 * @param context
	 *            a {@link Context} to use for creating the cache dir.
	 * @param stack
	 *            an {@link HttpStack} to use for the network, or null for
	 *            default.
	 * @return a started {@link RequestQueueDelegate} instance.
	 */
	public static RequestQueueDelegate newRequestQueue(Context context,
			HttpStack stack) {
		// Responses are posted on the main thread; four network dispatcher threads are used.
		Handler handler = new Handler(Looper.getMainLooper());
		return newRequestQueue(context, stack, 4, new ExecutorDelivery(handler));
	}

	/**
	 * Creates a new request queue with a custom
	 * {@link HttpStack} implementation, dispatching thread count and custom
	 * {@link ResponseDelivery} implementation(Normally
	 * {@link ExecutorDelivery} with UI Looper will used).
	 * 
	 * @param context
	 *            a {@link Context} to use for creating the cache dir.
	 * @param stack
	 *            an {@link HttpStack} to use for the network, or null for
	 *            default.
	 * @param threadPoolSize
	 *            the network dispatcher thread pool size.
	 * @param delivery
	 *            custom {@link ResponseDelivery} implementation
	 * @return a started {@link RequestQueueDelegate} instance.
	 */
	public static RequestQueueDelegate newRequestQueue(Context context,
			HttpStack stack, int threadPoolSize, ResponseDelivery delivery) {
		File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
		// With no stack given, HurlStack uses the TLS factory below; if that factory could not be
		// built it is null.
		stack = stack == null ? new HurlStack(null, getTrustedFactory())
				: stack;
		BasicNetwork network = new BasicNetwork(stack);
		RequestQueueDelegate queue = new RequestQueueDelegate(
				new PolicyDiskCache(cacheDir, 20 * 1024 * 1024), network,
				threadPoolSize, delivery);

		// The queue is started before being returned, so callers must not start it again.
		queue.start();
		return queue;
	}

	/**
	 * Creates a default instance of the worker pool and calls
	 * {@link RequestQueueDelegate#start()} on it.
	 * 
	 * @param context
	 *            A {@link Context} to use for creating the cache dir.
	 * @return A started {@link RequestQueueDelegate} instance.
	 */
	public static RequestQueueDelegate newRequestQueue(Context context) {
		return newRequestQueue(context, null);
	}

	// Builds a TLS socket factory that uses the platform's default trust managers
	private static SSLSocketFactory getTrustedFactory() {
	    SSLSocketFactory ssfr = null;
        try {
        	SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context use the platform defaults.
            sslContext.init(null, null, new SecureRandom());
            ssfr = sslContext.getSocketFactory();
		} catch (GeneralSecurityException e) {
		    // The failure is only logged; the method then returns null.
		    IOException ioe = new IOException("Security exception configuring SSL context");
            ioe.initCause(e);
            VolleyLog.v(ioe.getMessage());
		}
        return ssfr;
    }

}
