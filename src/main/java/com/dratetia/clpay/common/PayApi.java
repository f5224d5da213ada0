/*
 * Builds request parameters for pay, lock and query calls and sends them to the payment server
 * over HttpURLConnection. A caller builds a map with one of the build*Params methods, then passes
 * it with a URL, such as the one from getApiUrl, to fetch or fetchAsync. Those methods check
 * connectivity, form-encode the map and issue a GET or POST. Both transports return the response
 * body as a string, or "" on any exception, and the JSON result classes in this package parse that
 * string. HTTPS connections share one lazily created TLS socket factory held in a static field.
 */
package com.dratetia.clpay.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dratetia.clpay.callback.MessageListener;
import com.dratetia.clpay.core.PayState;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class PayApi {

    /**
     * TEST API地址
     */
    public static final String TEST_API_URL = "http://pay-test.payservice.example/api.php";
    /**
     * API地址
     */
    public static final String API_URL = "https://pay.payservice.example/api.php";

    /**
     * The choice follows PayState.isBusy(): true selects the plain-HTTP test endpoint and false
     * selects the HTTPS one.
     */
    public static String getApiUrl() {
        if (PayState.isBusy()) {
            return TEST_API_URL;
        } else {
            return API_URL;
        }
    }

    /**
     * 支付相关参数
     */
    public static Map<String, String> buildPayParams(Context context, String token,String channel, String orderid, String openudid, String extraCallBackUrl) {

        // Device fields come from DeviceInfo. Token, channel, orderid and openudid are stored as
        // passed, and encodeParams URL-encodes every value later.
        Map<String, String> para = new HashMap<String, String>();
        para.put("ac_token", token);
        para.put("", "order");
        para.put("", "pay");
        para.put("", "Android");
        para.put("channel", channel);
        para.put("order_id", orderid);
        para.put("app", DeviceInfo.getAppName(context));
        para.put("appVersion", DeviceInfo.getAppVersion(context));
        para.put("systemVersion", DeviceInfo.getSystemVersion());
        para.put("model", DeviceInfo.getDeviceModel());
        para.put("cUDID", DeviceInfo.getDeviceId(context));
        para.put("openUDID", openudid);

        // The callback URL entry is added only when one is given, so both null and "" are skipped.
        if (!TextUtils.isEmpty(extraCallBackUrl)) {
            para.put("", extraCallBackUrl);
        }

        return para;
    }

    /**
     * 锁单相关参数
     */
    public static Map<String, String> buildLockParams(Context context, String token,String channel, String orderid, String openudid) {

        // Holds the same device fields as buildPayParams, but has no callback URL entry.
        Map<String, String> para = new HashMap<String, String>();
        para.put("ac_token", token);
        para.put("", "order");
        para.put("", "lock");
        para.put("", "Android");
        para.put("channel", channel);
        para.put("order_id", orderid);
        para.put("app", DeviceInfo.getAppName(context));
        para.put("appVersion", DeviceInfo.getAppVersion(context));
        para.put("systemVersion", DeviceInfo.getSystemVersion());
        para.put("model", DeviceInfo.getDeviceModel());
        para.put("cUDID", DeviceInfo.getDeviceId(context));
        para.put("openUDID", openudid);

        return para;
    }

    /**
     * 支付查询相关参数
     */
    public static Map<String, String> buildQueryParams(Context context, String token,String channel, String orderid, String openudid) {

        Map<String, String> para = new HashMap<String, String>();
        para.put("ac_token", token);
        para.put("", "order");
        para.put("", "query");
        para.put("", "Android");
        para.put("channel", channel);
        para.put("order_id", orderid);
        para.put("app", DeviceInfo.getAppName(context));
        para.put("appVersion", DeviceInfo.getAppVersion(context));
        para.put("systemVersion", DeviceInfo.getSystemVersion());
        para.put("model", DeviceInfo.getDeviceModel());
        para.put("cUDID", DeviceInfo.getDeviceId(context));
        para.put("openUDID", openudid);

        return para;
    }

    /**
     * Runs on the calling thread and blocks for up to the connect and read timeouts. With no
     * active network it returns "" without trying, which is the same value a failed request gives.
     */
    public static String fetch(Context context, String url, Map<String, String> params, boolean isGet) throws RuntimeException {
        if (isNetworkAvailable(context)) {
            if (isGet) {
                // GET sends the encoded map as the query string, so {channel=wx, order_id=12}
                // becomes url?channel=wx&order_id=12. HashMap order applies, so the key order can
                // vary.
                return httpGet(url + "?" + encodeParams(params, "utf-8").toString());
            } else {
                return httpPost(url, params);
            }
        } else {
            return "";
        }
    }

    /**
     * The request runs on the calling thread, so Android forbids calling this from the main
     * thread. Only the onInfo callback is posted to the main looper.
     */
    public static void fetchAsync(Context context, String url, Map<String, String> params, boolean isGet, final MessageListener listener) {
        if (isNetworkAvailable(context)) {
            final String result;
            if (isGet) {
                result = httpGet(url + "?" + encodeParams(params, "utf-8").toString());
            } else {
                result = httpPost(url, params);
            }

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInfo(result);
                }
            });
        } else {
            // When offline, onError runs at once on the calling thread instead of going through
            // the main-thread handler.
            listener.onError("not net connect");
        }
    }

    private static String httpGet(String mURL) {
        HttpURLConnection conn = null;
        URL url;
        String result = "";
        InputStreamReader input = null;
        try {
            url = new URL(mURL);
            conn = (HttpURLConnection) url.openConnection();
            // Both timeouts are 60 000 ms, so a slow server can hold the thread for up to about
            // two minutes in total.
            conn.setConnectTimeout(1000 * 60);
            conn.setReadTimeout(1000 * 60);
            // For https URLs, the shared factory from getSslSocketFactory replaces the
            // connection's default one.
            if ("https".equals(url.getProtocol())) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(getSslSocketFactory());
            }
            // getResponseCode sends the request and waits for the status line.
            int responseCode = conn.getResponseCode();
            // 查询串中带有 ac_token，日志中不输出
            int queryStart = mURL.indexOf('?');
            Logger.info("url>>>>>" + (queryStart >= 0 ? mURL.substring(0, queryStart) : mURL));
            Logger.info("服务器的响应码>>>>>" + responseCode);
            // A non-200 status reads the error stream instead, so the server's error body is still
            // returned to the caller.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                input = new InputStreamReader(conn.getInputStream());
            } else {
                input = new InputStreamReader(conn.getErrorStream());
            }

            BufferedReader br = new BufferedReader(input);
            StringBuilder sb = new StringBuilder();
            String s;
            // readLine drops line breaks, so a multi-line body comes back joined into one line.
            while ((s = br.readLine()) != null) {
                sb.append(s);
            }
            result = sb.toString();
            Logger.info("" + result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private static String httpPost(String mURL, Map<String, String> params) {
        HttpURLConnection conn = null;
        URL url;
        String result = "";
        InputStream input = null;
        // Values are URL-encoded, so the body is ASCII and getBytes gives the same bytes under any
        // default charset. Content-Length is set from that byte count.
        StringBuffer sb = encodeParams(params, "utf-8");
        byte[] entity = sb.toString().getBytes();
        try {
            url = new URL(mURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(1000 * 60);
            conn.setReadTimeout(1000 * 60);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(entity.length));
            OutputStream output = conn.getOutputStream();
            output.write(entity);
            // The body must be written before getResponseCode, because asking for the status sends
            // the request and fixes the body.
            int resultCode = conn.getResponseCode();
            Logger.info("url>>>>>" + mURL);
            // 日志中隐藏 ac_token
            Map<String, String> loggedParams = params == null ? null : new HashMap<String, String>(params);
            if (loggedParams != null && loggedParams.containsKey("ac_token")) {
                loggedParams.put("ac_token", "***");
            }
            Logger.info("" + loggedParams);
            Logger.info("服务器的响应码>>>>>" + resultCode);
            if (resultCode == HttpURLConnection.HTTP_OK) {
                input = conn.getInputStream();
                result = readStream(input);

            } else {
                input = conn.getErrorStream();
                result = readStream(input);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Produces key=value pairs joined by '&'. Only values are encoded, and keys go in raw, so
     * {a="x y"} becomes "a=x+y".
     */
    private static StringBuffer encodeParams(Map<String, String> params, String charset) {
        StringBuffer sb = new StringBuffer();
        try {
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> element = it.next();
                sb.append(element.getKey()).append("=").append(URLEncoder.encode(element.getValue(), charset)).append("&");
            }
            // Removes the trailing '&'. For an empty map the buffer is empty, so deleteCharAt(-1)
            // throws and the catch returns the empty buffer.
            sb.deleteCharAt(sb.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb;
    }

    /**
     * Copies the stream in 1 KB chunks and decodes the bytes with the platform default charset. A
     * read error returns whatever was read up to that point.
     */
    private static String readStream(InputStream is) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int len;
        byte[] buffer = new byte[1024];
        try {
            while ((len = is.read(buffer)) != -1) {
                bo.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new String(bo.toByteArray());

    }

    /**
     * Returns true only when there is an active network that reports both isConnected and state
     * CONNECTED. A missing service or a null network gives false, and an exception is logged as a
     * warning and also gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo netinfo = cm.getActiveNetworkInfo();
                if (netinfo != null && netinfo.isConnected()) {
                    if (netinfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn("网络已断开，请检查网络！");
        }
        return false;
    }

    // 使用系统默认的证书校验
    private static SSLSocketFactory getSslSocketFactory() {
        // Created once, on the first HTTPS use. Passing null key and trust managers to init makes
        // the context use the platform defaults.
        if (sslSocketFactory == null) {
            try {
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(null, null, new SecureRandom());
                sslSocketFactory = ctx.getSocketFactory();
            } catch (GeneralSecurityException e) {
                final IOException ex = new IOException("Security exception configuring SSL context");
                ex.initCause(e);
            }
        }
        return sslSocketFactory;
    }

    private static SSLSocketFactory sslSocketFactory;
}
