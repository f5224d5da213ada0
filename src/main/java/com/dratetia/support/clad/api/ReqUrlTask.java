/*
 * Sends one GET to a report url with the given OkHttpClient and closes the response without
 * reading its body.
 */
package com.dratetia.support.clad.api;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.L;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Calls an ad's show or click report url.
 */
class ReqUrlTask implements Runnable {

    private final OkHttpClient client;
    private final String userAgent;
    private final String url;
    private final Context context;

    ReqUrlTask(OkHttpClient client, String userAgent, String url, Context context) {
        this.client = client;
        this.userAgent = userAgent;
        this.url = url;
        this.context = context;
    }

    @Override
    public void run() {
        // An empty or null url sends nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // User-Agent priority is the ad's own userAgent, then the system user agent from
            // context, and otherwise an empty string.
            String ua = !TextUtils.isEmpty(userAgent) ? userAgent
                    : context != null ? AndroidUtils.getSystemUserAgent(context) : "";
            Request request = new Request.Builder().url(url).header("User-Agent", ua).build();
            Response response = client.newCall(request).execute();
            // Closing releases the connection back to OkHttp's pool, even though the body is never
            // read.
            response.close();
        } catch (Exception e) {
            // A failed report is only logged; nothing retries it.
            L.e(e);
        }
    }
}
