/*
 * Universal Image Loader downloader that sends the WebView user agent with each request. Both
 * constructors read the user agent once from a throwaway WebView, so they should run on the main
 * thread. createConnection encodes the URL, opens the connection, sets User-Agent when one was
 * found and applies the base class timeouts.
 */
package cn.branonex.drivingtest.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebUserAgentImageDownloader extends BaseImageDownloader {

    private String userAgent;

    public WebUserAgentImageDownloader(Context context) {
        super(context);
        loadUserAgent(context);
    }

    public WebUserAgentImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
        loadUserAgent(context);
    }

    private void loadUserAgent(Context context)
    {
        WebView wv = new WebView(context);
        userAgent = wv.getSettings().getUserAgentString();
        wv.destroy();
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        // Characters in ALLOWED_URI_CHARS are kept, so separators such as : / ? survive, while
        // spaces and non-ASCII text are percent-encoded.
        String encodedUrl = Uri.encode(url, ALLOWED_URI_CHARS);
        HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl).openConnection();

        if(!TextUtils.isEmpty(userAgent))
        {
            conn.setRequestProperty("User-Agent", userAgent);
        }

        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        return conn;
    }
}
