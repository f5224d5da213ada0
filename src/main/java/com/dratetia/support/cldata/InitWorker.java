/*
 * Runs one background setup pass while holding CLData's write lock. First it builds an OkHttp
 * client and, if the cookie jar has no valid cookie, requests one. Then, only when env is 0, it
 * loads dynamic hosts into Hosts.dynamicHostMap. Hosts come first from a cached JSON file, and a
 * successful load releases the lock early. They come next from an encrypted server reply, which is
 * decrypted, applied to the map only when the cache gave nothing, and written back to the cache.
 * The lock is held until hosts are usable or the pass ends, and every failure is printed and
 * swallowed.
 */
package com.dratetia.support.cldata;

import android.os.Build;
import android.util.Base64;

import com.dratetia.support.cldata.authcookie.CLAuthCookieInterceptor;
import com.dratetia.support.cldata.authcookie.CLAuthCookieJar;
import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.DeviceUuidFactory;
import com.dratetia.support.clutils.utils.IOUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONObject;

class InitWorker implements Runnable {

    private String baseHost;
    private int env;
    private CLAuthCookieJar mAuthCookieJar;
    private List<Interceptor> interceptors;

    /**
     * Any env other than 1 or 2, including negative values, selects the production host. Only env
     * 0 goes on to fetch hosts. The interceptor list may be null.
     */
    InitWorker(int env, CLAuthCookieJar authCookieJar, List<Interceptor> interceptors) {
        this.env = env;
        if (env == 1) {
            baseHost = "passport-pre.auth.example";
        } else if (env == 2) {
            baseHost = "passport-test.auth.example";
        } else {
            baseHost = "passport.auth.example";
        }
        mAuthCookieJar = authCookieJar;
        this.interceptors = interceptors;
    }

    @Override
    public void run() {
        // The pass is skipped when the write lock is already held, and tryLock fails at once
        // instead of waiting. So a second concurrent run does nothing.
        if (!CLData.rwLock.isWriteLocked()) {
            if (CLData.rwLock.writeLock().tryLock()) {
                try {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // The cookie interceptor is added first, so it runs before the caller's
                    // interceptors, which keep their list order.
                    builder.addInterceptor(new CLAuthCookieInterceptor(mAuthCookieJar));
                    if (interceptors != null) {
                        for (int i = 0; i < interceptors.size(); i++) {
                            builder.addInterceptor(interceptors.get(i));
                        }
                    }
                    OkHttpClient httpClient = builder
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true)
                            .build();

                    // Without a valid cookie, this calls get_auth_cookie with the same device
                    // query parameters as the host request below.
                    if (!mAuthCookieJar.hasValidityCookie()) {
                        HttpUrl url = new HttpUrl.Builder()
                                .scheme("https")
                                .host(baseHost)
                                .addPathSegment("api_v2")
                                .addPathSegment("get_auth_cookie")
                                .addQueryParameter("cUDID", AndroidUtils.getImei(CLData.appContext))
                                .addQueryParameter("appVersion", AndroidUtils.getAppVersionName(CLData.appContext))
                                .addQueryParameter("openUDID", DeviceUuidFactory.getIns(CLData.appContext).getDeviceUuid().toString())
                                .addQueryParameter("appChannel", AndroidUtils.getUmengChannel(CLData.appContext))
                                .addQueryParameter("os", "Android")
                                .addQueryParameter("app", Utils.getApp(CLData.appContext))
                                .addQueryParameter("systemVersion", Build.VERSION.RELEASE)
                                .addQueryParameter("model", Build.MODEL)
                                .build();
                        Request request = new Request.Builder()
                                .url(url)
                                .build();
                        // Only the call matters here, not its body. Closing the response releases
                        // its connection.
                        httpClient.newCall(request).execute().close();
                    }

                    // dynamic hosts are only fetched in the release environment
                    if (env != 0) {
                        return;
                    }
                    // The cache file lives at files/hosts/cache. mkdir is enough because only the
                    // hosts directory level can be missing.
                    File cacheFile = new File(CLData.appContext.getFilesDir(), "hosts" + File.separator + "cache");
                    if (!cacheFile.getParentFile().exists()) {
                        cacheFile.getParentFile().mkdir();
                    }

                    // loadCache writes straight into Hosts.dynamicHostMap and returns true only if
                    // at least one usable host was loaded.
                    boolean cacheInit = loadCache(cacheFile);

                    // cached hosts are usable, so readers need not wait for the network
                    if (cacheInit) {
                        // Both the held check and the current-thread check guard the unlock so it
                        // cannot throw. The finally block repeats the same check, so the lock is
                        // never released twice.
                        if (CLData.rwLock.isWriteLocked() && CLData.rwLock.writeLock().isHeldByCurrentThread()) {
                            CLData.rwLock.writeLock().unlock();
                        }
                    }

                    HttpUrl url = new HttpUrl.Builder()
                            .scheme("https")
                            .host(baseHost)
                            .addPathSegment("app")
                            .addPathSegment("host")
                            .addQueryParameter("cUDID", AndroidUtils.getImei(CLData.appContext))
                            .addQueryParameter("appVersion", AndroidUtils.getAppVersionName(CLData.appContext))
                            .addQueryParameter("openUDID", DeviceUuidFactory.getIns(CLData.appContext).getDeviceUuid().toString())
                            .addQueryParameter("appChannel", AndroidUtils.getUmengChannel(CLData.appContext))
                            .addQueryParameter("os", "Android")
                            .addQueryParameter("app", Utils.getApp(CLData.appContext))
                            .addQueryParameter("systemVersion", Build.VERSION.RELEASE)
                            .addQueryParameter("model", Build.MODEL)
                            .build();
                    Request request = new Request.Builder()
                            .url(url)
                            .build();

                    Response response = httpClient.newCall(request).execute();
                    if (response.isSuccessful()) {

                        String bodyStr = response.body().string();
                        response.body().close();
                        JSONObject resBody = new JSONObject(bodyStr);
                        // optInt returns 0 when code is absent. So anything other than code 1 with
                        // a data object leaves encryptHost null, and decrypting and caching are
                        // skipped.
                        int code = resBody.optInt("code");
                        JSONObject data = resBody.optJSONObject("data");
                        String encryptHost = null;
                        if (code == 1 && data != null) {
                            encryptHost = data.optString("hosts");
                        }
                        // A null cipher means cipher setup failed, and this step is then skipped
                        // quietly.
                        Cipher decCipher = Utils.getDecryptCipherForAppHost();
                        if (decCipher != null && encryptHost != null) {
                            // The hosts value is Base64 without line wraps over AES ciphertext.
                            // The decrypted bytes are turned into text with the default charset.
                            byte[] decryptedData = decCipher.doFinal(Base64.decode(encryptHost.getBytes(), Base64.NO_WRAP));
                            String decryptHost = new String(decryptedData);
                            // When the cache already filled the map, the fresh hosts only replace
                            // the file and take effect through loadCache on a later run. For
                            // example, a first launch with no cache fills the map from the
                            // network, while a later launch fills it from the file and only
                            // refreshes the file.
                            if (!cacheInit) {
                                JSONObject decryptHostMap = new JSONObject(decryptHost);
                                Iterator<String> iterator = decryptHostMap.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    // Values that do not parse as an HttpUrl are dropped, and the
                                    // other keys are still added.
                                    HttpUrl httpUrl = HttpUrl.parse(decryptHostMap.optString(key));
                                    if (httpUrl != null) {
                                        Hosts.dynamicHostMap.put(key, httpUrl);
                                    }
                                }
                            }
                            // The whole file is overwritten with the decrypted JSON, in the same
                            // key-to-URL format that loadCache reads.
                            BufferedSink sink = Okio.buffer(Okio.sink(cacheFile));
                            sink.writeUtf8(decryptHost);
                            sink.flush();
                            sink.close();
                        }
                    }
                } catch (Throwable e) {
                    // Network, JSON, crypto and IO failures all end the pass here. Any hosts
                    // already put in the map stay there.
                    e.printStackTrace();
                } finally {
                    // This releases the lock whenever the early release after a cache hit did not
                    // already do so.
                    if (CLData.rwLock.isWriteLocked() && CLData.rwLock.writeLock().isHeldByCurrentThread())
                        CLData.rwLock.writeLock().unlock();
                }
            }
        }
    }

    private boolean loadCache(File cacheFile) {
        if (cacheFile.exists()) {
            BufferedSource source = null;
            try {
                source = Okio.buffer(Okio.source(cacheFile));
                JSONObject cacheDataObj = new JSONObject(source.readUtf8());
                Iterator<String> keys = cacheDataObj.keys();
                boolean initSuccess = false;
                while (keys.hasNext()) {
                    String key = keys.next();
                    HttpUrl httpUrl = HttpUrl.parse(cacheDataObj.optString(key));
                    if (httpUrl != null) {
                        initSuccess = true;
                        Hosts.dynamicHostMap.put(key, httpUrl);
                    }
                }
                return initSuccess;
            } catch (Exception e) {
                return false;
            } finally {
                // source is still null here if opening the file failed.
                IOUtils.closeQuietly(source);
            }
        }
        return false;
    }

}
