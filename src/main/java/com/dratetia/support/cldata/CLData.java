/*
 * init builds one shared OkHttpClient, with cookie, caller and cache interceptors over an on-disk
 * cache, and starts a background worker. create then builds and keeps one Retrofit service per
 * interface, with the base url that its HOST gives for the chosen environment. Interfaces with a
 * dynamic host key get a client copy that sends their requests to the looked-up dynamic host.
 */
package com.dratetia.support.cldata;

import android.content.Context;

import com.dratetia.support.cldata.authcookie.CLAuthCookieInterceptor;
import com.dratetia.support.cldata.authcookie.CLAuthCookieJar;
import com.dratetia.support.cldata.cache.RetrofitCacheCallFactory;
import com.dratetia.support.cldata.cache.RetrofitCacheInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.converter.gson.GsonConverterFactory;
import okhttp3.Cache;
import okhttp3.CacheDelegate;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * @desc 数据层入口 (the data layer): init once, then create(Api.class) gives the Retrofit service of
 * an interface annotated with {@link HOST}. Its calls carry the auth cookie, and those marked with
 * a cache strategy are cached.
 */
public class CLData {

    /** 环境 (environments) */
    public static final int ENV_RELEASE = 0;
    public static final int ENV_PRE = 1;
    public static final int ENV_TEST = 2;

    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    public static Context appContext;

    /** Held for writing while InitWorker fetches the dynamic hosts; requests read them under the read lock. */
    public static final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    private static int env = ENV_RELEASE;
    private static OkHttpClient httpClient;
    private static CacheDelegate cacheDelegate;
    /**
     * Built services, keyed by interface; create fills it and each init empties it, so services
     * made after a re-init use the new client and environment.
     */
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static void init(Context context) {
        init(context, ENV_RELEASE, null);
    }

    /**
     * @param env          ENV_RELEASE, ENV_PRE or ENV_TEST
     * @param interceptors more interceptors of every request, or null
     */
    public static synchronized void init(Context context, int env, List<Interceptor> interceptors) {
        appContext = context.getApplicationContext();
        CLData.env = env;
        CLAuthCookieJar cookieJar = new CLAuthCookieJar(appContext);
        // One CacheDelegate over the cldata folder in the app cache goes both to the cache
        // interceptor and to every Retrofit call factory, so both work on the same cache.
        cacheDelegate = new CacheDelegate(new Cache(new File(appContext.getCacheDir(), "cldata"), CACHE_SIZE));
        // Interceptors run in the order added: the auth cookie first, then the caller's, then the
        // cache interceptor, which sees the request with the cookie and caller changes.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new CLAuthCookieInterceptor(cookieJar));
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        httpClient = builder.addInterceptor(new RetrofitCacheInterceptor(cacheDelegate))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        services.clear();
        // init returns without waiting for this thread, so a dynamic-host request made before it
        // finishes may wait on the read lock.
        new Thread(new InitWorker(env, cookieJar, interceptors)).start();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T create(Class<T> service) {
        if (appContext == null) {
            throw new IllegalStateException("CLData must be init before create");
        }
        Object created = services.get(service);
        if (created == null) {
            HOST host = service.getAnnotation(HOST.class);
            if (host == null) {
                throw new IllegalArgumentException(service.getName() + " has no @HOST");
            }
            HostInfo hostInfo = new HostInfo(host);
            OkHttpClient client = httpClient;
            String key = host.dynamicHostKey();
            // The key defaults to empty, and then the interface keeps its declared host.
            if (key.length() > 0) {
                Hosts.dynamicOriginalHostMap.put(key, hostInfo);
                // newBuilder copies the shared client's settings and interceptors and appends the
                // host rewriter, so the rewriter runs after the cache interceptor.
                client = httpClient.newBuilder().addInterceptor(new DynamicHostInterceptor(key)).build();
            }
            // Retrofit tries converter factories in the order added, so the string and JSONObject
            // converters get first pick and Gson handles the remaining types.
            created = new Retrofit.Builder()
                    .baseUrl(withSlash(hostInfo.getUrl(env)))
                    .client(client)
                    .addCallAdapterFactory(new RetrofitCacheCallFactory(cacheDelegate))
                    .addConverterFactory(new ToStringConverterFactory())
                    .addConverterFactory(new ToJSONObjectConverterFactory())
                    .addConverterFactory(GsonConverterFactory.createDefault())
                    .build()
                    .create(service);
            services.put(service, created);
        }
        return (T) created;
    }

    private static String withSlash(String url) {
        // Retrofit needs a base url ending in '/': a base of host/api becomes host/api/, while
        // host/api/ stays as it is.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Sends the requests of one dynamic host key to the host that the dynamic host list names,
     * waiting while the list is being fetched.
     */
    private static class DynamicHostInterceptor implements Interceptor {
        private final String key;

        DynamicHostInterceptor(String key) {
            this.key = key;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl dynamic = null;
            try {
                // Waits at most ten seconds for the read lock; on timeout or interrupt, dynamic
                // stays null and the request goes out unchanged.
                if (rwLock.readLock().tryLock(10, TimeUnit.SECONDS)) {
                    try {
                        dynamic = Hosts.dynamicHostMap.get(key);
                    } finally {
                        rwLock.readLock().unlock();
                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the wait cleared, for code later on this
                // thread.
                Thread.currentThread().interrupt();
            }
            if (dynamic != null) {
                // Only scheme, host and port change, so a request for /v1/list?page=2 keeps that
                // path and query on the dynamic host.
                HttpUrl url = request.url().newBuilder()
                        .scheme(dynamic.scheme())
                        .host(dynamic.host())
                        .port(dynamic.port())
                        .build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }
}
