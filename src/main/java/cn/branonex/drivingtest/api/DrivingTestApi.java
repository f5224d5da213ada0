/*
 * Builds and sends the app's HTTP requests to its question, forum, moderation, messaging and
 * upload endpoints through one shared caching HTTP client, and reads typed results back from that
 * client's disk cache. Every request first gets the device and app fields from addCommonParams.
 * GET calls then go through addSignature, which puts a "sign" value into the params and returns
 * the URL unchanged. POST calls go through buildSignedUrl, which puts the common fields and the
 * sign into the URL query and folds an MD5 of the body into the sign. The static block configures
 * the client once, before any method can use it.
 */
package cn.branonex.drivingtest.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.MediaResource;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.AppUtils;
import cn.branonex.drivingtest.utils.DeviceIdentifier;
import cn.branonex.drivingtest.utils.Md5Utils;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.wzsearch.model.forum.ForumCarModel;
import cn.branonex.wzsearch.model.forum.TopicImageModel;

import com.network.async.http.HttpParams;
import com.network.async.http.HttpRequestHandle;
import com.network.async.http.HttpResponseHandler;
import com.network.async.http.ProgressHandler;
import com.network.async.http.cache.CachedResult;
import com.network.async.http.cache.disk.DiskCache;
import com.network.async.http.cache.disk.DiskCacheLoader;
import com.network.async.http.client.CachingHttpClient;
import com.android.volley.extend.GsonHelper;
import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.CheckUtils;
import com.tecxy.libapie.BranonexProtocol;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 驾考相关的接口请求
 */
public class DrivingTestApi extends ApiConfig {

    /**
     * Millisecond units used for cache lifetimes: one minute is 60,000, one hour is 3,600,000 and
     * one day is 86,400,000.
     */
    public static final long oneMinuteMillis = 60 * 1000;
    public static final long oneHourMillis = 60 * oneMinuteMillis;
    public static final long oneDayMillis = 24 * oneHourMillis;

    public static final String osName = "Android";
    public static final String appName = "DrivingTest";

    private static final long oneSecondMillis = 1000;

    // 排序
    public static final int sortAscending = 0;// 正序
    /**
     * Appended after the query string in buildSignedUrl, so the signed URL continues straight into
     * "sign=".
     */
    private static final String paramSeparator = "&"; // 参数间分隔字符
    private static final String keyValueSeparator = "="; // 键值间分隔字符
    /**
     * Sign type selectors. buildSignedUrl picks the secret generator from these, and ForumApi
     * passes the literal 4, the same value as signTypeDratetia.
     */
    private static final int signTypeDrivingTest = 1; // 驾考签名
    private static final int signTypeToken = 2; // Token签名
    private static final int signTypeNone = 3;
    private static final int signTypeDratetia = 4;
    private static final String defaultBaseUrl = "http://portal.example/";
    private static long lastCleanupTime = 0;

    // http网络请求引擎
    private static CachingHttpClient httpClient = new CachingHttpClient();
    private static int lastResultCode;

    // 初始化请求引擎：超时时间与磁盘缓存
    static {
        // Runs once when the class loads: a 35,000 ms timeout, then a disk cache opened on the
        // application instance, and initialize only after both are set, so every later request and
        // cache read shares this single configured client.
        httpClient.setTimeout(35000);
        httpClient.setCache(DiskCache.open(CustomApplication.getInstance()));
        httpClient.initialize();
        lastResultCode = -1;
    }

    /**
     * Only static methods are used, so no instance is ever created.
     */
    private DrivingTestApi() {
    }

    /**
     * 删除缓存文件
     */
    public static void deleteCache(String cacheKey) {
        // Deletes the cached file for this key only if it exists; a missing file is a no-op and
        // the result of delete is ignored.
        File file = httpClient.getCache().getFile(cacheKey);
        if (file.exists()) {
            file.delete();
        }
    }

    public static void clearCache() {
        httpClient.getCache().clear();
    }

    /**
     * Despite the name, this only cancels this context's in-flight requests through the shared
     * client, passing true to the cancel call; it does not touch the disk cache.
     */
    public static void initCache(Context context) {
        httpClient.cancelRequests(context, true);
    }

    public static <T> CachedResult<T> cachedRequest(Class<T> type) {
        // Default lifetime of 72 hours, 72 × 3,600,000 = 259,200,000 ms.
        long valid = 72 * DrivingTestApi.oneHourMillis;
        return cachedRequestWithTtl(type, valid);
    }

    public static File getCacheFile(String cacheKey) {
        return httpClient.getCache().getFile(cacheKey);
    }

    public static <T> CachedResult<T> cachedRequestWithTtl(Class<T> type, long ttl) {
        return DrivingTestApi.cachedRequestWithKey(type, null, ttl);
    }

    public static <T> CachedResult<T> cachedTypeRequestWithTtl(Type type, long ttl) {
        return DrivingTestApi.cachedTypeRequestWithKey(type, null, ttl);
    }

    /**
     * Reads a cached result of the given class from disk, treating entries older than ttl
     * milliseconds according to DiskCacheLoader. A null or empty key falls back to the key
     * registered for the class in CacheKeys.CLASS_CACHE_KEYS.
     */
    public static <T> CachedResult<T> cachedRequestWithKey(Class<T> type, String key, long ttl) {
        if (TextUtils.isEmpty(key)) {
            if (CacheKeys.CLASS_CACHE_KEYS.containsKey(type)) {
                key = CacheKeys.CLASS_CACHE_KEYS.get(type);
            } else {
                // An unregistered class with no explicit key fails fast with an Error rather than
                // reading an arbitrary cache entry, so any new cached type needs a CacheKeys entry
                // or an explicit key.
                throw new IllegalAccessError("CacheApiKeys没有设置对应的映射");
            }
        }
        return DiskCacheLoader.load(httpClient.getCache(), type, key, ttl);
    }

    /**
     * Same as cachedRequestWithKey but takes a reflective Type, so generic results can be read;
     * the key lookup uses the same CacheKeys map, keyed by that Type.
     */
    public static <T> CachedResult<T> cachedTypeRequestWithKey(Type type, String key, long ttl) {
        if (TextUtils.isEmpty(key)) {
            if (CacheKeys.CLASS_CACHE_KEYS.containsKey(type)) {
                key = CacheKeys.CLASS_CACHE_KEYS.get(type);
            } else {
                throw new IllegalAccessError("CacheApiKeys没有设置对应的映射");
            }
        }
        return DiskCacheLoader.load(httpClient.getCache(), type, key, ttl);
    }


    /**
     * 添加请求签名
     */
    private static String addSignature(HttpParams params, String baseUrl, int signType) {
        // Common fields go in first because they are part of the string that gets signed.
        addCommonParams(params);

        String sign = "";
        // An empty "sign" entry is present while the query string is built, so the signed string
        // includes "sign=" with no value; the entry is then removed and replaced with the real
        // signature.
        params.put("sign", sign);

        // The sign is computed over the full parameter set as a query string, so any parameter
        // added after this call would not be covered.
        String getParams = params.toQueryString();
        sign = getGetSign(getParams, signType);

        params.remove("sign");
        params.put("sign", sign);
        // The URL is returned as given; the signature travels inside params, which the caller must
        // pass to the request along with this URL.
        return baseUrl;
    }

    /**
     * 构建带签名的请求地址
     */
    private static String buildSignedUrl(HttpParams params, String baseUrl, HttpParams extraParams, int signType) {
        // The body params get the common fields before their MD5 is taken, so the body hash covers
        // them.
        addCommonParams(params);

        if (extraParams == null) {
            extraParams = new HttpParams();
        }
        // The common fields are added to the URL params as well, so they appear both in the query
        // and in the body.
        addCommonParams(extraParams);

        // For example, with query "a=1&b=2" this becomes "a=1&b=2&", so appending "sign=" gives
        // "a=1&b=2&sign=...".
        String getParams = extraParams.toQueryString() + paramSeparator;
        String result = "";
        try {
            String sign = getGetSign(getParams, signType);
            // 计算post的MD5签名
            String postBodyMD5 = Md5Utils.toHex(params.getEntity((ProgressHandler) null).getContent());
            String signSecret = null;
            // The secret is chosen by signType and derived from the body MD5; a signType matching
            // none of the four branches leaves it null.
            if (signType == signTypeDrivingTest) {
                signSecret = BranonexProtocol.generateDrivingTestSign(CustomApplication.getInstance(), postBodyMD5);
            } else if (signType == signTypeToken) {
                signSecret = BranonexProtocol.generateTokenSign(CustomApplication.getInstance(), postBodyMD5);
            } else if (signType == signTypeNone) {
                signSecret = "noyetimplments";
            } else if (signType == signTypeDratetia) {
                signSecret = BranonexProtocol.generateDratetiaSign(CustomApplication.getInstance(), postBodyMD5);
            }
            // The final sign is the MD5 of the query-based sign concatenated with the body-based
            // secret. Any exception in hashing or signing is swallowed and the method returns an
            // empty string, which callers then use as the URL.
            result = baseUrl + "?" + getParams + "sign=" + Md5Utils.md5String(sign + signSecret);
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * 添加公共参数
     */
    private static void addCommonParams(HttpParams params) {
        // The access token is added only when one is stored, so signed-out requests carry no
        // ac_token field.
        String acToken = PrefsProvider.getInstance().getAcToken();
        if (acToken != null) {
            params.add("ac_token", acToken);
        }
        // All values come from the application instance, Build and the device identifier; the
        // model name is stripped by TextHelper and then lowercased with the default locale.
        params.put("appVersion", AppUtils.getAppVersion(CustomApplication.getInstance()));
        params.put("openUDID", DeviceIdentifier.getInstance(CustomApplication.getInstance()).getDeviceUuid().toString());
        params.put("appChannel", AppUtils.getAppChannel(CustomApplication.getInstance()));
        params.put("os", osName);
        params.put("app", appName);
        params.put("systemVersion", TextHelper.removeSpecialChars(Build.VERSION.RELEASE));
        params.put("model", TextHelper.removeSpecialChars(Build.MODEL).toLowerCase(Locale.getDefault()));
        params.put("cUDID", AndroidUtils.getImei(CustomApplication.getInstance()));
    }

    /**
     * Sends the caller's access and refresh tokens rather than reading the stored token, so it can
     * be used when the stored one has expired.
     */
    public static void refreshToken(String acToken, String rfToken, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.put("ac_token", acToken);
        params.put("rf_token", rfToken);

        // Token refresh uses a GET with the Dratetia signature applied to the params.
        String url = addSignature(params, DRATETIA_BASE_URL + "user/token_refresh", signTypeDratetia);
        httpClient.get(url, params, handler);
    }

    /**
     * 上传图片文件
     *
     * @param file    　上传文件内容
     * @param handler 结果回调Handler
     */
    public static void uploadFile(File file, HttpResponseHandler handler, String fileKey, int imgType) throws FileNotFoundException {
        HttpParams params = new HttpParams();
        params.putFile(fileKey, file);
        params.put("type", String.valueOf(imgType));

        // Unsigned upload: the common fields go into the URL query, while the body holds only the
        // file and its type.
        String url = "http://media.example/upload3.php";
        HttpParams urlParams = new HttpParams();
        addCommonParams(urlParams);
        url += "?" + urlParams.toQueryString();
        httpClient.post(url, params, handler);
    }

    public static void uploadStream(InputStream in, HttpResponseHandler handler, String fileKey, int imgType) {
        HttpParams params = new HttpParams();
        params.putStream(fileKey, in);
        params.put("type", String.valueOf(imgType));

        // Same request shape as uploadFile, but the body part is read from a stream instead of a
        // file.
        String url = "http://media.example/upload3.php";
        HttpParams urlParams = new HttpParams();
        addCommonParams(urlParams);
        url += "?" + urlParams.toQueryString();
        httpClient.post(url, params, handler);
    }

    /**
     * 上传图片文件
     *
     * @param file    　上传文件内容
     * @param handler 结果回调Handler
     */
    public static void uploadIdImage(File file, HttpResponseHandler handler) throws FileNotFoundException {
        HttpParams params = new HttpParams();
        params.putFile("image01", file);
        params.put("dir_type", "kjz");
        // Unlike uploadFile, the common fields go into the multipart body here, not into the URL,
        // and no signature is added.
        addCommonParams(params);

        String url = "http://media.example/upload_id.php";
        httpClient.post(url, params, handler);
    }

    /**
     * 添加题目
     */
    public static void addSubject(String title, String options, String tag, List<String> imgs, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.put("title", title);
        params.put("options", options);

        StringBuilder sb = new StringBuilder();
        // Image entries are joined with commas. For example "a.jpg" and "b.jpg" become
        // "a.jpg,b.jpg".
        if (imgs != null && imgs.size() != 0) {
            for (int i = 0; i < imgs.size(); i++) {
                sb.append(imgs.get(i));
                if (i < imgs.size() - 1) {
                    sb.append(",");
                }
            }
        }

        // The "img" field is sent only when the list held at least one entry, so a null or empty
        // list leaves it out entirely.
        if (sb.length() > 0) {
            params.put("img", sb.toString());
        }

        String url = COMMON_URL + "kjz_subjects/add";
        url = buildSignedUrl(params, url, null, signTypeNone);
        httpClient.post(url, params, handler);
    }

    public static void uploadFileWithSec(long cid, File file, HttpResponseHandler handler) throws FileNotFoundException {
        String acToken = PrefsProvider.getInstance().getAcToken();

        // The access token is read from preferences and put in params directly, without the null
        // check that addCommonParams applies.
        HttpParams params = new HttpParams();
        params.put("ac_token", acToken);
        params.put("sec", String.valueOf(cid));
        params.putFile("file", file);

        String url = "http://storage.example/upload.php";
        url = buildSignedUrl(params, url, null, signTypeDratetia);
        httpClient.post(url, params, handler);
    }

    /**
     * 获取贴子
     */
    public static void getTopic(Context context, String tid, int noContent, int withForum, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.put("tid", tid);
        params.put("no_content", String.valueOf(noContent));
        params.put("with_forum", String.valueOf(withForum));

        String url = addSignature(params, DRATETIA_BASE_URL + "topic/topic_get", signTypeDratetia);

        // Each topic id gets its own cache entry, for example tid "42" is cached under
        // "cache_base_key_single_topic42".
        String key = "cache_base_key_single_topic" + tid;
        httpClient.getCached(context, url, params, handler, key);
    }

    /**
     * 获取帖子评论列表
     */
    public static HttpRequestHandle getReplyList(Context context, String fid, String tid, int start, int limit, String pos, int direction, String o, HttpResponseHandler handler, int type) {
        HttpParams params = new HttpParams();
        // fid, o and pos are optional and are left out rather than sent empty; start, limit and
        // desc are always sent.
        if (!TextUtils.isEmpty(fid)) {
            params.put("fid", String.valueOf(fid));
        }
        params.put("tid", String.valueOf(tid));
        params.put("start", String.valueOf(start));
        params.put("limit", String.valueOf(limit));
        params.put("desc", String.valueOf(direction));
        if (!TextUtils.isEmpty(o)) {
            params.put("o", o);
        }
        if (pos != null) {
            params.put("pos", pos);
        }

        // A type outside 1 to 4 leaves the path empty, so the request goes to DRATETIA_BASE_URL
        // itself.
        String path = "";
        if (type == 1) {
            path = "post/byctime";
        } else if (type == 2) {
            path = "post/bylz";
        } else if (type == 3) {
            path = "post/byimg";
        } else if (type == 4) {
            path = "post/byme";
        }
        String url = addSignature(params, DRATETIA_BASE_URL + path, signTypeDratetia);

        // Only a first page (pos null) is cached, with separate keys for ascending (direction 0)
        // and descending (direction 1). For example, pos null, direction 1 and tid "42" use
        // "cache_base_key_topic_reply_list-desc-42".
        if (pos == null && direction == sortAscending) {
            return httpClient.getCached(context, url, params, handler, "cache_base_key_topic_reply_list" + tid);
        } else if (pos == null && direction == 1) {
            return httpClient.getCached(context, url, params, handler, "cache_base_key_topic_reply_list-desc-" + tid);
        }

        // Any later page, or any other direction value, bypasses the cache and is fetched fresh.
        return httpClient.getWithContext(context, url, params, handler);
    }


    /**
     * 发起投票
     */
    public static void addVote(String accessToken, String fid, String tid, ArrayList<String> answerList, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.put("ac_token", accessToken);
        params.put("fid", fid);
        params.put("tid", tid);
        // The chosen option ids are passed as a list under the single key "oid".
        params.putList("oid", answerList);

        String url = DRATETIA_BASE_URL + "vote/add";
        url = buildSignedUrl(params, url, null, signTypeDratetia);
        httpClient.post(url, params, handler);
    }

    public static void admirePost(Context context, String pid, String tid, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        // Like the other calls that use add here, the stored token is passed as-is;
        // addCommonParams later adds it again if it is non-null.
        params.add("ac_token", PrefsProvider.getInstance().getAcToken());
        params.put("pid", pid);

        params.put("tid", tid);
        String url = DRATETIA_BASE_URL + "post/admire_post";
        url = buildSignedUrl(params, url, null, signTypeDratetia);
        httpClient.postWithContext(context, url, params, handler);
    }

    public static void unadmirePost(Context context, String pid, String tid, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.add("ac_token", PrefsProvider.getInstance().getAcToken());
        params.put("pid", pid);

        params.put("tid", tid);
        String url = DRATETIA_BASE_URL + "post/unadmire_post";
        url = buildSignedUrl(params, url, null, signTypeDratetia);
        httpClient.postWithContext(context, url, params, handler);
    }

    /**
     * 设置最佳答案
     */
    public static void setGoodAnswer(Context context, String pid, String tid, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.put("pid", pid);
        params.put("tid", tid);

        // GET calls sign the params with addSignature and send them with the unchanged URL.
        String url = addSignature(params, DRATETIA_BASE_URL + "topic/set_good_answer", signTypeDratetia);
        httpClient.getWithContext(context, url, params, handler);
    }

    /**
     * 删除帖子评论
     */
    public static void deletePost(Context context, String tid, String pid, int isban, String reason, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.add("ac_token", PrefsProvider.getInstance().getAcToken());
        params.put("pid", pid);
        params.put("tid", tid);
        params.put("ban", String.valueOf(isban));
        // A null reason is left out of the request, while the ban flag is always sent as 0/1-style
        // text.
        if (reason != null) {
            params.put("reason", reason);
        }

        String url = DRATETIA_BASE_URL + "manage/post_del";
        url = buildSignedUrl(params, url, null, signTypeDratetia);
        httpClient.postWithContext(context, url, params, handler);
    }

    /**
     * 解除某群某人的禁言状态
     *
     * @param uid
     * @param fid
     * @param reason
     * @param handler
     */
    public static void unbanUser(Context context, String uid, String fid, String reason, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.add("ac_token", PrefsProvider.getInstance().getAcToken());
        params.put("uid", uid);
        // The reason is always put, even when null, unlike the moderation calls that skip a null
        // reason.
        params.put("reason", reason);
        params.put("fid", fid);

        String url = DRATETIA_BASE_URL + "manage/unban";
        url = buildSignedUrl(params, url, null, signTypeDratetia);
        httpClient.postWithContext(context, url, params, handler);
    }

    /**
     * 添加收藏
     *
     * @param oid
     * @param handler
     */
    public static void addFavorite(String ac_token, int type, String oid, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.put("o_id", oid);
        params.put("ac_token", ac_token);
        params.put("type", String.valueOf(type));
        // addFavorite and deleteFavorite take the token as an argument rather than reading it from
        // preferences.
        String url = DRATETIA_BASE_URL + "favorite/add";
        url = buildSignedUrl(params, url, null, signTypeDratetia);
        httpClient.post(url, params, handler);
    }

    public static void deleteFavorite(String ac_token, int type, String oid, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.put("o_id", oid);
        params.put("type", String.valueOf(type));
        params.put("ac_token", ac_token);
        String url = DRATETIA_BASE_URL + "favorite/del";
        url = buildSignedUrl(params, url, null, signTypeDratetia);
        httpClient.post(url, params, handler);
    }

    public static void unkernelTopic(Context context, String tid, String reason, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.add("ac_token", PrefsProvider.getInstance().getAcToken());
        params.put("tid", tid);

        if (reason != null) {
            params.put("reason", reason);
        }

        String url = DRATETIA_BASE_URL + "manage/topic_unkernel";
        url = buildSignedUrl(params, url, null, signTypeDratetia);
        httpClient.postWithContext(context, url, params, handler);
    }

    public static void setTopicPerfect(Context context, String tid, String fid, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.add("ac_token", PrefsProvider.getInstance().getAcToken());
        params.put("tid", tid);
        params.put("fid", fid);

        // The path segment is kept exactly as written, since it must match the server route.
        String url = DRATETIA_BASE_URL + "kaojiazhao/set_topic_perfrct";
        url = addSignature(params, url, signTypeDratetia);
        httpClient.getWithContext(context, url, params, handler);
    }

    public static void lockTopic(Context context, String tid, String reason, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.add("ac_token", PrefsProvider.getInstance().getAcToken());
        params.put("tid", tid);
        params.put("reason", reason);
        String url = DRATETIA_BASE_URL + "manage/topic_lock";
        url = addSignature(params, url, signTypeDratetia);
        httpClient.getWithContext(context, url, params, handler);
    }

    public static void unlockTopic(Context context, String tid, String reason, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.add("ac_token", PrefsProvider.getInstance().getAcToken());
        params.put("tid", tid);
        params.put("reason", reason);
        String url = DRATETIA_BASE_URL + "manage/topic_unlock";
        url = addSignature(params, url, signTypeDratetia);
        httpClient.getWithContext(context, url, params, handler);
    }

    public static void deleteTopic(Context context, String tid, String reason, int isban, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.add("ac_token", PrefsProvider.getInstance().getAcToken());
        params.put("tid", tid);
        params.put("ban", String.valueOf(isban));
        if (reason != null) {
            params.put("reason", reason);
        }

        String url = DRATETIA_BASE_URL + "manage/topic_del";
        url = buildSignedUrl(params, url, null, signTypeDratetia);
        httpClient.postWithContext(context, url, params, handler);
    }

    public static void deleteTopicById(Context context, String tid, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.put("tid", tid);

        String url = DRATETIA_BASE_URL + "topic/topic_del";
        url = buildSignedUrl(params, url, null, signTypeDratetia);
        httpClient.postWithContext(context, url, params, handler);
    }

    public static void deleteReply(Context context, String tid, String pid, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.put("tid", tid);
        params.put("pid", pid);

        String url = DRATETIA_BASE_URL + "post/post_del";
        url = buildSignedUrl(params, url, null, signTypeDratetia);
        httpClient.postWithContext(context, url, params, handler);
    }

    public static void unadmireTopic(Context context, String tid, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        // No token is added explicitly here; only a stored token added by addCommonParams
        // identifies the user. admireTopicAuthorized is the variant that adds it first.
        params.add("tid", tid);

        String url = DRATETIA_BASE_URL + "topic/unadmire";
        url = addSignature(params, url, signTypeDratetia);
        httpClient.getWithContext(context, url, params, handler);
    }

    public static void admireTopic(Context context, String tid, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.add("tid", tid);

        String url = DRATETIA_BASE_URL + "topic/admire";
        url = addSignature(params, url, signTypeDratetia);
        httpClient.getWithContext(context, url, params, handler);
    }

    public static HttpRequestHandle editTopic(String fid, String tid, String title, String content, List<TopicImageModel> imgs, String tagid, String permission, MediaResource resource, String del_Sound_passURL, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.put("del_sound", del_Sound_passURL);
        params.put("title", title);
        params.put("content", content);
        params.put("fid", fid);
        params.put("tid", tid);
        if (!TextUtils.isEmpty(tagid)) {
            params.put("tag_id", tagid);
        }
        if (!TextUtils.isEmpty(permission)) {
            params.put("at_friend", permission);
        }

        // Images become indexed fields, for example two images produce img[0], description[0],
        // img[1] and description[1], keeping each description paired with its URL.
        if (imgs != null && imgs.size() != 0) {
            for (int i = 0; i < imgs.size(); i++) {
                String key = "img";
                params.put(key + "[" + i + "]", imgs.get(i).getUrl());

                String description = "description";
                String desc = imgs.get(i).getDescribe();
                // A missing description is sent as an empty string, so every img[i] has a matching
                // description[i].
                if (CheckUtils.isEmpty(desc)) {
                    desc = "";
                }
                params.put(description + "[" + i + "]", desc);
            }
        }
        if(resource!=null){
            if(!TextUtils.isEmpty(resource.getVoicePath())){
                params.put("sound", resource.getVoicePath());
            }
            // A non-empty car model list makes this a vote of type 1 carrying the car style ids.
            List<ForumCarModel> carModels = resource.getCarModels();
            if(carModels != null && !carModels.isEmpty()){
                params.putInt("vote_type", 1);
                StringBuilder carIdsBuilder = new StringBuilder();
                Iterator<ForumCarModel> iterator = carModels.iterator();
                while (iterator.hasNext()){
                    ForumCarModel carModel = iterator.next();
                    // Joins car ids with commas and no trailing comma, for example ids 7 and 9
                    // become "7,9".
                    if(iterator.hasNext()){
                        carIdsBuilder.append(String.format("%s,", carModel.getCar_id()));
                    }else {
                        carIdsBuilder.append(String.valueOf(carModel.getCar_id()));
                    }
                }
                params.put("yc_car_style_ids", carIdsBuilder.toString());
            }
            List<String> optionTexts = resource.getRankTexts();
            if(optionTexts!=null && !optionTexts.isEmpty()){
                // When both car models and rank texts are present, vote_type is put twice, first 1
                // and then 0; the rank texts are sent as one JSON array string.
                params.putInt("vote_type", 0);
                params.put("optionText", GsonHelper.getCacheGsonInstance().toJson(optionTexts));
            }
            if(resource.getVideoPath() != null && !resource.getVideoPath().isEmpty()){
                // Only the first video path is sent, even if the list holds more.
                params.put("short_video", resource.getVideoPath().get(0));
            }
        }
        String url = DRATETIA_BASE_URL + "manage/topic_edit";
        url = addSignature(params, url, signTypeDratetia);
        // The edit is sent as a GET with all fields in the signed params; the handle is returned
        // so the caller can track or cancel it.
        return httpClient.get(url, params, handler);
    }

    public static void unpinTopic(Context context, String tid, String reason, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.add("ac_token", PrefsProvider.getInstance().getAcToken());
        params.put("tid", tid);

        if (reason != null) {
            params.put("reason", reason);
        }

        String url = DRATETIA_BASE_URL + "manage/topic_unpin";
        url = buildSignedUrl(params, url, null, signTypeDratetia);
        httpClient.postWithContext(context, url, params, handler);
    }

    public static void kernelTopic(Context context, String tid, String reason, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.add("ac_token", PrefsProvider.getInstance().getAcToken());
        params.put("tid", tid);

        if (reason != null) {
            params.put("reason", reason);
        }

        String url = DRATETIA_BASE_URL + "manage/topic_kernel";
        url = buildSignedUrl(params, url, null, signTypeDratetia);
        httpClient.postWithContext(context, url, params, handler);
    }

    public static void pinTopic(Context context, String tid, String pintime, String reason, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.add("ac_token", PrefsProvider.getInstance().getAcToken());
        params.put("tid", tid);

        // pintime and reason are optional and are left out when null.
        if (pintime != null) {
            params.put("pintime", pintime);
        }
        if (reason != null) {
            params.put("reason", reason);
        }

        String url = DRATETIA_BASE_URL + "manage/topic_pin";
        url = buildSignedUrl(params, url, null, signTypeDratetia);
        httpClient.postWithContext(context, url, params, handler);
    }

    public static void getAdmireList(String tid, int limit, String pos, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.add("ac_token", PrefsProvider.getInstance().getAcToken());
        params.add("tid", tid);
        params.add("limit", String.valueOf(limit));
        // pos is added even when null, so the first page is requested with whatever the client
        // sends for a null value.
        params.add("pos", pos);

        String url = DRATETIA_BASE_URL + "topic/get_admire_list";
        url = addSignature(params, url, signTypeDratetia);
        httpClient.get(url, params, handler);
    }

    public static void admireTopicAuthorized(Context context, String tid, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.add("ac_token", PrefsProvider.getInstance().getAcToken());
        params.add("tid", tid);

        String url = DRATETIA_BASE_URL + "topic/admire";
        url = addSignature(params, url, signTypeDratetia);
        httpClient.getWithContext(context, url, params, handler);
    }

    public static HttpRequestHandle changeTopicTag(String tid, String artTagId, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.add("ac_token", PrefsProvider.getInstance().getAcToken());
        params.add("tid", tid);
        params.add("tag_id", artTagId);

        String url = DRATETIA_BASE_URL + "manage/change_topic_tag";
        url = addSignature(params, url, signTypeDratetia);
        return httpClient.get(url, params, handler);
    }

    public static void getDialog(String notifyIds, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.put("to_uid", notifyIds);

        // Calls against JK_BASE_URL use the driving-test signature rather than signTypeDratetia.
        String url = JK_BASE_URL + "notify/get_dialog";
        url = addSignature(params, url, signTypeDrivingTest);
        httpClient.get(url, params, handler);
    }

    public static void sendMessage(String toUid, String msg, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.put("to_uid", toUid);
        params.put("msg", msg);

        String url = JK_BASE_URL + "notify/send_msg";
        url = addSignature(params, url, signTypeDrivingTest);
        httpClient.get(url, params, handler);
    }

    public static void getPkHistory(String start, HttpResponseHandler handler) {
        HttpParams params = new HttpParams();
        params.put("start", start);
        // The page size is fixed at 20; the caller supplies only the start position.
        params.put("limit", "20");
        String url = JK_BASE_URL + "xc_v6/pk/history";
        url = addSignature(params, url, signTypeDrivingTest);

        httpClient.get(url, params, handler);
    }
}
