/*
 * Sends pending analytics log records to the collection endpoint, starting a new background thread
 * for each call. The three public methods differ in how they get records from params.store.
 * uploadAll cancels any scheduled task and calls prepareUpload before it loads all pending logs.
 * uploadRegister uploads the records that logNewRegister returns for an event, and uploadEvents
 * resets the event counter before it loads pending events. Each then adds device fields from
 * buildParams, serializes to JSON, signs, gzips and POSTs the result; a reply code of 0 marks the
 * records uploaded.
 */
package cn.branonex.analytics.upload;

import android.text.TextUtils;

import cn.branonex.analytics.AnalyticsParams;
import cn.branonex.analytics.SessionTracker;
import cn.branonex.analytics.model.LogRecord;
import cn.branonex.analytics.model.UploadPayload;

import com.dratetia.support.clutils.helper.HttpRequest;
import com.dratetia.support.clutils.utils.CryptoUtils;
import com.dratetia.support.clutils.utils.L;
import com.dratetia.support.clutils.utils.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class RtAnalysisUploader {

    private static final String URL = "http://analysis.example/rtanalysis/dcdatacoll.do";
    private static final int CONNECT_TIMEOUT = 30000;
    private static final int READ_TIMEOUT = 30000;
    /**
     * Key of the integer status read from the reply JSON; a missing key reads as -1 and counts as
     * failure.
     */
    private static final String CODE_KEY = "code";

    /**
     * 上传所有数据的。
     */
    public static void uploadAll(final AnalyticsParams params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // When tracking is disabled or the device is offline, nothing is sent and no
                    // record is read, so the records stay for a later call.
                    if (!SessionTracker.isEnabled()) return;
                    if (!NetworkUtils.isConnected(params.context)) return;
                    // Any scheduled task on params is cancelled and cleared first, because this
                    // run uploads immediately.
                    if (params.scheduledTask != null) {
                        params.scheduledTask.cancel();
                        params.scheduledTask = null;
                    }
                    // prepareUpload runs before loadPendingLogs, so whatever it sets on params is
                    // in place when records are read and when buildParams copies the device
                    // fields.
                    params.prepareUpload();
                    List<LogRecord> list = params.store.loadPendingLogs();
                    // A null or empty list ends the thread without any request.
                    if (list == null || list.isEmpty()) return;
                    UploadPayload pj = new UploadPayload();
                    pj.extras = buildParams(params);
                    pj.requests = list;
                    // Only fields marked with @Expose are written, so unannotated fields of
                    // UploadPayload and LogRecord stay out of the body.
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    String js = gson.toJson(pj);
                    // The sign query parameter is the MD5 of the uncompressed JSON followed by a
                    // fixed salt string. The body sent is the gzip of that same JSON, so checking
                    // the signature means decompressing first.
                    String sign = CryptoUtils.HASH.md5(js + "YOUR_SIGN_SALT");
                    L.d(js);
                    byte[] b = js.getBytes("utf-8");
                    // The buffer starts at the raw length and grows if the compressed output turns
                    // out larger.
                    ByteArrayOutputStream bs = new ByteArrayOutputStream(b.length);
                    GZIPOutputStream gs = new GZIPOutputStream(bs);
                    gs.write(b);
                    gs.flush();
                    // finish writes the gzip trailer, without which toByteArray would return an
                    // incomplete stream. Closing gs also closes bs, but a ByteArrayOutputStream
                    // keeps its contents after close.
                    gs.finish();
                    gs.close();
                    byte[] result = bs.toByteArray();
                    HttpRequest request = HttpRequest.post(URL + "?sign=" + sign);
                    request.connectTimeout(CONNECT_TIMEOUT);
                    request.readTimeout(READ_TIMEOUT);
                    request.send(result);
                    String responseBody = request.body();
                    boolean success = false;
                    if (!TextUtils.isEmpty(responseBody)) {
                        JSONObject js2 = new JSONObject(responseBody);
                        // Only code 0 counts as success. An empty body, a missing code (read as
                        // -1) or any other number leaves success false, and a body that is not
                        // JSON throws straight to the catch.
                        int code = js2.optInt(CODE_KEY, -1);
                        if (code == 0) {
                            success = true;
                            L.d("alldata success");
                            // markUploaded is called only on a code 0 reply.
                            params.store.markUploaded(list);
                        }
                    }
                    if (!success) {
                        L.d("responseBody: " + responseBody);
                        L.d("alldata fail");
                    }
                    bs.close();
                    // The upload count rises after every request that ends without an exception,
                    // whether it succeeded or not. An exception thrown earlier skips this line and
                    // leaves the count as it was.
                    params.store.incrementUploadCount(list);
                } catch (Exception e) {
                    // Any failure, from encoding through network to parsing, is logged and
                    // dropped; nothing is retried here and the caller is not told.
                    L.d("alldata exception " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Uses the same pipeline as uploadAll, but with the records logNewRegister returns for
     * eventId; the scheduled task and prepareUpload are left alone.
     */
    public static void uploadRegister(final AnalyticsParams params, final String eventId) {
        new Thread() {
            @Override
            public void run() {
                try {
                    if (!SessionTracker.isEnabled()) return;
                    if (!NetworkUtils.isConnected(params.context)) return;
                    // This is reached only after both the enabled check and the network check
                    // pass.
                    List<LogRecord> list = params.store.logNewRegister(params, eventId);
                    if (list == null || list.isEmpty()) return;
                    UploadPayload pj = new UploadPayload();
                    pj.extras = buildParams(params);
                    pj.requests = list;
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    String js = gson.toJson(pj);
                    String sign = CryptoUtils.HASH.md5(js + "YOUR_SIGN_SALT");
                    L.d(js);
                    byte[] b = js.getBytes("utf-8");
                    ByteArrayOutputStream bs = new ByteArrayOutputStream(b.length);
                    GZIPOutputStream gs = new GZIPOutputStream(bs);
                    gs.write(b);
                    gs.flush();
                    gs.finish();
                    gs.close();
                    byte[] result = bs.toByteArray();
                    HttpRequest request = HttpRequest.post(URL + "?sign=" + sign);
                    request.connectTimeout(CONNECT_TIMEOUT);
                    request.readTimeout(READ_TIMEOUT);
                    request.send(result);
                    String responseBody = request.body();
                    boolean success = false;
                    if (!TextUtils.isEmpty(responseBody)) {
                        JSONObject js2 = new JSONObject(responseBody);
                        int code = js2.optInt(CODE_KEY, -1);
                        if (code == 0) {
                            success = true;
                            L.d("reg success");
                            params.store.markUploaded(list);
                        }
                    }
                    if (!success) {
                        L.d("reg fail");
                    }
                    // The count is raised here before bs is closed, unlike in uploadAll; the order
                    // makes no difference because closing a ByteArrayOutputStream does nothing.
                    params.store.incrementUploadCount(list);
                    bs.close();
                } catch (Exception e) {
                    L.d("reg exception " + e.getMessage());
                }
            }
        }.start();
    }

    public static void uploadEvents(final AnalyticsParams params) {
        new Thread() {
            @Override
            public void run() {
                try {
                    if (!SessionTracker.isEnabled()) return;
                    if (!NetworkUtils.isConnected(params.context)) return;
                    // The event counter is reset before loading, and it stays reset even when the
                    // list turns out empty or the upload fails.
                    params.store.resetEventCount();
                    List<LogRecord> list = params.store.loadPendingEvents();
                    if (list == null || list.isEmpty()) return;
                    UploadPayload pj = new UploadPayload();
                    pj.extras = buildParams(params);
                    pj.requests = list;
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    String js = gson.toJson(pj);
                    String sign = CryptoUtils.HASH.md5(js + "YOUR_SIGN_SALT");
                    L.d(js);
                    byte[] b = js.getBytes("utf-8");
                    ByteArrayOutputStream bs = new ByteArrayOutputStream(b.length);
                    GZIPOutputStream gs = new GZIPOutputStream(bs);
                    gs.write(b);
                    gs.flush();
                    gs.finish();
                    gs.close();
                    byte[] result = bs.toByteArray();
                    HttpRequest request = HttpRequest.post(URL + "?sign=" + sign);
                    request.connectTimeout(CONNECT_TIMEOUT);
                    request.readTimeout(READ_TIMEOUT);
                    request.send(result);
                    String responseBody = request.body();
                    boolean success = false;
                    if (!TextUtils.isEmpty(responseBody)) {
                        JSONObject js2 = new JSONObject(responseBody);
                        int code = js2.optInt(CODE_KEY, -1);
                        if (code == 0) {
                            success = true;
                            L.d("event success");
                            params.store.markUploaded(list);
                        }
                    }
                    if (!success) {
                        L.d("event fail");
                    }
                    params.store.incrementUploadCount(list);
                    bs.close();
                } catch (Exception e) {
                    L.d("event exception " + e.getMessage());
                }
            }
        }.start();
    }

    /**
     * oudid, os, app, model and ck are always put, even when null, while dt, res, mac, imei, ct
     * and la are put only when non-empty. For example, a dt of "" is left out, but a null ck is
     * still stored under its key. A null params gives an empty map.
     */
    private static Map<String, Object> buildParams(AnalyticsParams params) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (params != null) {
            map.put("oudid", params.oudid);
            map.put("os", params.os);
            map.put("app", params.app);
            map.put("model", params.model);
            if (!TextUtils.isEmpty(params.dt)) map.put("dt", params.dt);
            if (!TextUtils.isEmpty(params.res)) map.put("res", params.res);
            map.put("ck", params.ck);
            if (!TextUtils.isEmpty(params.mac)) map.put("mac", params.mac);
            if (!TextUtils.isEmpty(params.imei)) map.put("imei", params.imei);
            if (!TextUtils.isEmpty(params.ct)) map.put("ct", params.ct);
            if (!TextUtils.isEmpty(params.la)) map.put("la", params.la);
        }
        return map;
    }

}
