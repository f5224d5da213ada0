/*
 * Adapts Retrofit methods returning Call<Foo> into CacheCallImpl, which can answer an asynchronous
 * request from the HTTP cache before the network or instead of it. enqueue picks the path: GET
 * requests with a positive CacheStrategy value and no excluded query parameter go through
 * enqueueWithCache, and all others go straight to the wrapped call. On the cached path a new
 * thread reads the entry through CacheDelegate and converts it with Retrofit's converter. By
 * strategy value it then decides whether to deliver that entry, whether to ask the network, and
 * which network result reaches the caller. Caller callbacks are posted to the given executor.
 */
package com.dratetia.support.cldata.cache;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Retrofit;

import com.dratetia.support.clutils.utils.L;
import com.dratetia.support.clutils.utils.StringUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.CacheDelegate;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @desc 支持缓存功能的retrofit
 */
public class RetrofitCacheCallFactory extends CallAdapter.Factory {
    /**
     * Shared by every call this factory adapts; enqueueWithCache reads entries from it.
     */
    private CacheDelegate cacheDelegate;

    private final Executor asyncExecutor;

    // 不被缓存的请求参数 eg:["page", "pageSize"]
    private String[] noCacheParams;

    /**
     * @param cacheDelegate okHttp cache实例
     */
    public RetrofitCacheCallFactory(CacheDelegate cacheDelegate) {
        // This constructor leaves noCacheParams null, so no query parameter ever turns caching
        // off.
        this.asyncExecutor = new AndroidExecutor();
        this.cacheDelegate = cacheDelegate;
    }

    /**
     * @param noCacheParams 不参与缓存的参数 eg:["page", "pageSize"]
     */
    public RetrofitCacheCallFactory(CacheDelegate cacheDelegate, Executor executor, String[] noCacheParams) {
        this.cacheDelegate = cacheDelegate;
        this.asyncExecutor = executor;
        this.noCacheParams = noCacheParams;
    }

    @Override
    public CallAdapter<Call<?>> get(Type returnType, final Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try the next adapter factory for return types other than
        // Call.
        if (getRawType(returnType) != Call.class) {
            return null;
        }

        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(
                    "Call return type must be parameterized" + " as Call<Foo> or Call<? extends Foo>");
        }
        // For Call<? extends Foo> the upper bound gives Foo, the type the converter must produce
        // from a cached body.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);

        final Executor executor = asyncExecutor;

        return new CallAdapter<Call<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public <R> Call<R> adapt(Call<R> call) {
                // Each adapted call gets its own wrapper, holding the factory's executor, cache
                // and excluded parameters.
                return new CacheCallImpl<>(executor, call, responseType(), annotations, retrofit, cacheDelegate, noCacheParams);
            }
        };
    }

    private static class CacheCallImpl<T> implements Call<T> {
        private final Executor callbackExecutor;
        private final Call<T> delegate;
        private final Type responseType;
        private final Annotation[] annotations;
        private final Retrofit retrofit;
        private final CacheDelegate cacheDelegate;
        private String[] noCacheParams;
        private final Request request;
        private final HttpUrl originalUrl;

        /**
         * Both stay 0 when the method has no CacheStrategy annotation, and a strategy of 0 makes
         * enqueue skip the cache.
         */
        private int cacheStrategy;               // 缓存策略
        private long cacheValidityTime;   // 缓存过期时间

        public CacheCallImpl(Executor callbackExecutor, Call<T> delegate, Type responseType, Annotation[] annotations, Retrofit retrofit, CacheDelegate cacheDelegate, String[] noCacheParams) {
            this.callbackExecutor = callbackExecutor;
            this.delegate = delegate;
            this.responseType = responseType;
            this.annotations = annotations;
            this.retrofit = retrofit;
            this.cacheDelegate = cacheDelegate;
            this.noCacheParams = noCacheParams;
            // The request is read once here; clone() builds a new wrapper, so the clone reads it
            // again.
            this.request = delegate.request();
            if (request != null) {
                originalUrl = request.url();
            } else {
                originalUrl = null;
            }

            if (annotations == null) {
                return;
            }


            // Only the first CacheStrategy annotation counts. validityTime is turned into
            // milliseconds, so 5 with TimeUnit.MINUTES gives 300000.
            for (Annotation annotation : annotations) {
                if (annotation instanceof CacheStrategy) {
                    cacheStrategy = ((CacheStrategy) annotation).value();
                    cacheValidityTime = ((CacheStrategy) annotation).timeUnit()
                            .toMillis(((CacheStrategy) annotation).validityTime());
                    break;
                }
            }
        }

        private void enqueueWithCache(final Callback<T> callback) {
            Runnable cacheRequest = new Runnable() {
                @Override
                public void run() {
                    boolean hasValidCache = false; // 是否有有效缓存
                    boolean expired = true;
                    Response cacheRawResponse = null;
                    Runnable callback2CacheRunnable = null; // 缓存回调

                    try {
                        // Marks the request through Utils; RetrofitCacheInterceptor checks
                        // Utils.isNeedCacheByTag before it writes a network response to the cache.
                        Utils.setNeedCacheTag(request);
                        cacheRawResponse = cacheDelegate.get(request);

                        if (cacheRawResponse == null) {
                            L.d("缓存没有找到");
                        } else {
                            // Age of the stored response in milliseconds. Received 10000 ms ago
                            // with a validity of 300000, it gives expired false, and an age
                            // exactly equal to the validity still counts as fresh.
                            long freshness = System.currentTimeMillis() - cacheRawResponse.receivedResponseAtMillis();
                            L.d("新鲜度: " + freshness);
                            expired = freshness > cacheValidityTime;
                            if (!expired) {
                                Converter<ResponseBody, T> converter;
                                converter = retrofit.responseBodyConverter(responseType, annotations);
                                // A cache hit is usable only once it converts to a non-null body;
                                // a converter exception lands in the catch below.
                                T body = converter.convert(cacheRawResponse.body());
                                if (body == null) {
                                    L.d("无效缓存");
                                    // Clearing this makes hasValidCache false, so the run goes on
                                    // as a plain network request.
                                    cacheRawResponse = null;
                                } else {
                                    final retrofit2.Response<T> cacheResponse = retrofit2.Response.success(body);
                                    callback2CacheRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            L.d("缓存callback");
                                            callback.onResponse(CacheCallImpl.this, cacheResponse);
                                        }
                                    };
                                    // 网络数据返回后根据需要不再callback cache
                                    if (cacheStrategy != 8) {
                                        L.d("命中缓存: " + cacheRawResponse.toString());
                                        callbackExecutor.execute(callback2CacheRunnable);
                                    } else {
                                        L.d("缓存策略NETWORK_ELSE_CACHE 不进行缓存callback");
                                    }
                                    // 缓存策略CACHE_ELSE_NETWORK 缓存未过期命中直接返回不再请求网络
                                    if (cacheStrategy == 1) {
                                        L.d("缓存策略CACHE_ELSE_NETWORK 有效时间内命中直接返回不再请求网络");
                                        return;
                                    }
                                }
                            } else {
                                L.d("缓存过期");
                            }
                        }
                    } catch (Exception e) {
                        L.d("去读缓存出错");
                        e.printStackTrace();
                        cacheRawResponse = null;
                    }

                    // True only when a fresh entry converted to a non-null body; expired stays
                    // true when no entry was found.
                    hasValidCache = cacheRawResponse != null && !expired;

                    // Effectively final copies, so the anonymous network callback can read them.
                    final Runnable tmpSuccessCallback = callback2CacheRunnable;
                    final boolean cache = hasValidCache;

                    L.d("开始网络请求");
                    delegate.enqueue(new Callback<T>() {
                        @Override
                        public void onResponse(Call<T> call, final retrofit2.Response<T> response) {
                            L.d("请求成功");

                            // 缓存策略CACHE_THEN_NETWORK 缓存未过期命中不进行callback
                            if (cacheStrategy == 2 && cache) {
                                L.d("缓存策略CACHE_THEN_NETWORK 有效时间内命中缓存更新后不再callback");
                                return;
                            }
                            // Cancellation is checked before posting; a canceled call reports an
                            // IOException instead of the response.
                            if (delegate.isCanceled()) {
                                callback.onFailure(CacheCallImpl.this, new IOException("Canceled"));
                            } else {
                                Runnable successCallback = new Runnable() {
                                    @Override
                                    public void run() {
                                        // Non-2xx responses reach the caller as onFailure, not
                                        // onResponse.
                                        if (response.isSuccessful()) {
                                            L.d("网络callback");
                                            callback.onResponse(CacheCallImpl.this, response);
                                        } else {
                                            callback.onFailure(CacheCallImpl.this,
                                                    new IOException("Http code not in the range [200..300) "));
                                        }
                                    }
                                };
                                callbackExecutor.execute(successCallback);
                            }
                        }

                        @Override
                        public void onFailure(Call<T> call, final Throwable t) {
                            L.d("请求失败" + t.getMessage());
                            // tmpSuccessCallback is non-null only for a fresh, converted entry, so
                            // with an expired or missing cache the network failure is reported.
                            if (cacheStrategy == 8 && tmpSuccessCallback != null) {
                                L.d("缓存策略NETWORK_ELSE_CACHE 请求失败使用缓存回调");
                                callbackExecutor.execute(tmpSuccessCallback);
                            } else {
                                Runnable failCallback = new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailure(CacheCallImpl.this, t);
                                    }
                                };
                                callbackExecutor.execute(failCallback);
                            }
                        }
                    });
                }
            };

            // A new thread for each call keeps the cache read and body conversion off the calling
            // thread; the network call is then enqueued from that thread.
            new Thread(cacheRequest).start();
        }


        /**
         * 异步请求
         */
        @Override
        public void enqueue(Callback<T> callback) {
            if (callback == null) {
                // A null callback is swapped for one that ignores results, so the call still runs.
                callback = new SimpleCallback<>();
            }

            // Any listed parameter with a non-empty value sends the request straight to the
            // network: with ["page"], ?page=2 bypasses the cache, but ?page= does not.
            boolean matchRule = false;
            if (noCacheParams != null) {
                for (String param : noCacheParams) {
                    if (StringUtils.isNotEmpty(request.url().queryParameter(param))) {
                        matchRule = true;
                        break;
                    }
                }
            }

            // Only GET requests with a positive strategy use the cache; all others get only the
            // network result.
            if (!matchRule && request.method().equals("GET") && cacheStrategy > 0) {
                enqueueWithCache(callback);
            } else {
                final Callback<T> realCallback = callback;
                delegate.enqueue(new Callback<T>() {
                    @Override
                    public void onResponse(Call<T> call, final retrofit2.Response<T> response) {
                        // On this path the cancel check runs on the callback executor, not on the
                        // network thread.
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (delegate.isCanceled()) {
                                    realCallback.onFailure(CacheCallImpl.this, new IOException("Canceled"));
                                } else {
                                    if (response.isSuccessful()) {
                                        L.d("网络callback");
                                        realCallback.onResponse(CacheCallImpl.this, response);
                                    } else {
                                        realCallback.onFailure(CacheCallImpl.this,
                                                new IOException("Http code not in the range [200..300) "));
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<T> call, final Throwable t) {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                realCallback.onFailure(CacheCallImpl.this, t);
                            }
                        });
                    }
                });
            }
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        /**
         * 同步请求
         */
        @Override
        public retrofit2.Response<T> execute() throws IOException {
            // Synchronous execution skips both the cache and the callback executor.
            return delegate.execute();
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public Call<T> clone() {
            // The clone copies the configuration and wraps a clone of the delegate, so the
            // strategy is read again from the same annotations.
            return new CacheCallImpl<>(callbackExecutor, delegate.clone(), responseType, annotations, retrofit, cacheDelegate, noCacheParams);
        }

        @Override
        public Request request() {
            return delegate.request();
        }
    }
}
